/*
 * Binds the views of one inflated color-list item layout, so callers reach its two image views
 * through fields instead of looking them up again. Either inflate overload builds the layout and
 * passes its root to bind. bind looks up each child by id and builds the instance, and it can also
 * be called on a root that was inflated elsewhere. Every field is set once in the private
 * constructor and never changes.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvomex.qtbz.R;

import unnamed.StringDecoder;

public final class ItemWidgetConfigForBackgroudColorListType1Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView colorImageView;

    @NonNull
    public final ImageView colorSelectLabel;

    private ItemWidgetConfigForBackgroudColorListType1Binding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView colorImageView,
            @NonNull ImageView colorSelectLabel) {
        this.rootView = rootView;
        this.colorImageView = colorImageView;
        this.colorSelectLabel = colorSelectLabel;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWidgetConfigForBackgroudColorListType1Binding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWidgetConfigForBackgroudColorListType1Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater take layout params from parent
        // while still returning the inflated root itself, which bind needs; with true it would
        // return parent instead.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_widget_config_for_backgroud_color_list_type1,
                parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException; the one-argument overload always passes false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWidgetConfigForBackgroudColorListType1Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.colorImageView;
            ImageView colorImageView = rootView.findViewById(id);
            if (colorImageView == null) {
                break missingId;
            }

            // Reached only when colorImageView was found. If this lookup fails, id still holds
            // R.id.colorSelectlabel, so the message names this view and not the first one.
            id = R.id.colorSelectlabel;
            ImageView colorSelectLabel = rootView.findViewById(id);
            if (colorSelectLabel == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root passed to bind is not a
            // ConstraintLayout.
            return new ItemWidgetConfigForBackgroudColorListType1Binding((ConstraintLayout) rootView,
                    colorImageView, colorSelectLabel);
        }
        // Turns the id left by the break into its full resource name, which is added to the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
