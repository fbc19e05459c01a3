/*
 * Binds the single text view of a second color-list item layout along the same path as the other
 * bindings: inflate builds the layout and bind finds the text view by id and wraps it together
 * with the root.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvomex.qtbz.R;

import unnamed.StringDecoder;

public final class ItemWidgetConfigForBackgroudColorListType2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvColor;

    private ItemWidgetConfigForBackgroudColorListType2Binding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvColor) {
        this.rootView = rootView;
        this.tvColor = tvColor;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWidgetConfigForBackgroudColorListType2Binding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWidgetConfigForBackgroudColorListType2Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, the inflated root is returned and not parent; parent only
        // supplies layout params, and the root is added to it below only when the caller asks.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_widget_config_for_backgroud_color_list_type2,
                parent, false);
        // With attachToParent true and a null parent, addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWidgetConfigForBackgroudColorListType2Binding bind(@NonNull View rootView) {
        // With only one view to find, a plain if does the job that the labeled block does where
        // several lookups share one failure path.
        int id = R.id.tvColor;
        TextView tvColor = rootView.findViewById(id);
        if (tvColor == null) {
            // The resource name of the missing id goes into the exception message, so the failure
            // names the view.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException(StringDecoder.decode("").concat(missingId));
        }

        // The cast throws ClassCastException if the root is not a ConstraintLayout.
        return new ItemWidgetConfigForBackgroudColorListType2Binding((ConstraintLayout) rootView, tvColor);
    }
}
