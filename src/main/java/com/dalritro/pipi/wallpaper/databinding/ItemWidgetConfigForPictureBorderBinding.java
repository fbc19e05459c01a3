/*
 * Binds a picture-border item layout: a cover image, a selection image and a selection view under
 * a FrameLayout root. inflate builds the layout, optionally adds it to a parent and passes the
 * root to bind. bind looks up the three children in order and throws with the name of the first id
 * it cannot find, so a binding exists only when all three views are present.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvomex.qtbz.R;

import unnamed.StringDecoder;

public final class ItemWidgetConfigForPictureBorderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final ImageView ivSelected;

    /**
     * Typed as a plain View, so any widget class used for this id in the layout is accepted.
     */
    @NonNull
    public final View vSelected;

    private ItemWidgetConfigForPictureBorderBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivCover, @NonNull ImageView ivSelected, @NonNull View vSelected) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.ivSelected = ivSelected;
        this.vSelected = vSelected;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWidgetConfigForPictureBorderBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWidgetConfigForPictureBorderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflated root is returned for bind, while parent still
        // supplies layout params.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_widget_config_for_picture_border, parent,
                false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWidgetConfigForPictureBorderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.ivCover;
            ImageView ivCover = rootView.findViewById(id);
            if (ivCover == null) {
                break missingId;
            }

            // Runs only once ivCover was found; a miss here leaves id as R.id.ivSelected for the
            // message.
            id = R.id.ivSelected;
            ImageView ivSelected = rootView.findViewById(id);
            if (ivSelected == null) {
                break missingId;
            }

            // If ivCover and ivSelected exist but this view does not, the break leaves with id
            // equal to R.id.vSelected, and the exception names vSelected.
            id = R.id.vSelected;
            View vSelected = rootView.findViewById(id);
            if (vSelected == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a FrameLayout.
            return new ItemWidgetConfigForPictureBorderBinding((FrameLayout) rootView, ivCover,
                    ivSelected, vSelected);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
