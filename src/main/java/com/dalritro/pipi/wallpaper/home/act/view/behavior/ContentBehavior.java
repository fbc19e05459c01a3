/*
 * A CoordinatorLayout behavior that ties its child to the view whose id is given to
 * setCollasingView. layoutDependsOn marks that view as the dependency, so CoordinatorLayout calls
 * onDependentViewChanged each time it moves, and the child copies its translationY.
 * setCollasingView and setBarHeight should be called before the first measure, since both fields
 * start at 0.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The content below a collapsing header: laid out under the header, as tall as the parent less the title bar, and
 * moved with the header as it slides.
 */
public class ContentBehavior extends CoordinatorLayout.Behavior<View> {

    private int collapsingViewId;

    private int barHeight;

    public ContentBehavior() {
    }

    public ContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCollasingView(int id) {
        this.collapsingViewId = id;
    }

    public void setBarHeight(int height) {
        this.barHeight = height;
    }

    @Override public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency.getId() == collapsingViewId;
    }

    @Override public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int widthSpec, int widthUsed,
            int heightSpec, int heightUsed) {
        // With barHeight 0 the child gets the parent's full height. For example, a 2000px height
        // spec with barHeight 120 measures the child at exactly 1880px.
        int height = View.MeasureSpec.getSize(heightSpec) - barHeight;
        parent.onMeasureChild(child, widthSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY), heightUsed);
        return true;
    }

    @Override public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        View header = parent.findViewById(collapsingViewId);
        // When the parent has no view with that id, the child is placed at the top and no offset
        // is copied.
        int top = header == null ? 0 : header.getBottom();
        child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        // Takes on any offset the header already has at layout time, so the child starts aligned
        // with it rather than waiting for the next dependency change.
        if (header != null) child.setTranslationY(header.getTranslationY());
        return true;
    }

    @Override public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Returning true tells CoordinatorLayout that the child's position changed.
        child.setTranslationY(dependency.getTranslationY());
        return true;
    }
}
