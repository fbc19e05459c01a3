/*
 * Wraps the test_widget_layout layout: a FrameLayout root holding a TextView and a StackView. The
 * inflate overloads inflate the layout and pass the root to bind. bind finds empty_view and then
 * stack_view, and stores both through the private constructor. A missing child stops binding with
 * an exception that names its id.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.StackView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class TestWidgetLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final StackView stackView;

    private TestWidgetLayoutBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull StackView stackView2) {
        this.rootView = frameLayout;
        this.emptyView = textView;
        this.stackView = stackView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TestWidgetLayoutBinding bind(@NonNull View view) {
        // i is updated before each lookup, so the exception reports whichever child was missing
        // first. For example, when empty_view exists but stack_view does not, i is stack_view.
        int i = R.id.empty_view;
        TextView textView = (TextView) view.findViewById(R.id.empty_view);
        if (textView != null) {
            i = R.id.stack_view;
            StackView stackView = (StackView) view.findViewById(R.id.stack_view);
            if (stackView != null) {
                // The root is cast to FrameLayout; a different root type throws
                // ClassCastException.
                return new TestWidgetLayoutBinding((FrameLayout) view, textView, stackView);
            }
        }
        throw new NullPointerException(StringDecoder.decode("").concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static TestWidgetLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TestWidgetLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated without attaching so bind works on this layout's root. When z is true,
        // viewGroup must be non-null.
        View inflate = layoutInflater.inflate(R.layout.test_widget_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
