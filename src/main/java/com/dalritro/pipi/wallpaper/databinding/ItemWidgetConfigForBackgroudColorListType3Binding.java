/*
 * Binds a third color-list item layout that holds a preview image and a color text view. inflate
 * builds the layout, optionally adds it to a parent, and passes the root to bind. bind looks up
 * the two children in order and builds the instance only if both exist; otherwise it throws with
 * the name of the first id it could not find.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvomex.qtbz.R;

import unnamed.StringDecoder;

public final class ItemWidgetConfigForBackgroudColorListType3Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgPreView;

    @NonNull
    public final TextView tvColor;

    private ItemWidgetConfigForBackgroudColorListType3Binding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgPreView, @NonNull TextView tvColor) {
        this.rootView = rootView;
        this.imgPreView = imgPreView;
        this.tvColor = tvColor;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWidgetConfigForBackgroudColorListType3Binding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWidgetConfigForBackgroudColorListType3Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflated root comes back for bind, while parent still
        // supplies layout params.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_widget_config_for_backgroud_color_list_type3,
                parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWidgetConfigForBackgroudColorListType3Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.imgPreView;
            ImageView imgPreView = rootView.findViewById(id);
            if (imgPreView == null) {
                break missingId;
            }

            // Runs only after imgPreView was found. For example, if the layout lacks tvColor, the
            // break leaves with id equal to R.id.tvColor, and the message names that id.
            id = R.id.tvColor;
            TextView tvColor = rootView.findViewById(id);
            if (tvColor == null) {
                break missingId;
            }

            // Only reached when both lookups succeed; the cast throws ClassCastException for a
            // root that is not a ConstraintLayout.
            return new ItemWidgetConfigForBackgroudColorListType3Binding((ConstraintLayout) rootView,
                    imgPreView, tvColor);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
