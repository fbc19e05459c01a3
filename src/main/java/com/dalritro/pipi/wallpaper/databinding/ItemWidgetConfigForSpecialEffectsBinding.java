/*
 * Binds a special-effects item layout whose only bound child is a SelectedImageView cover under a
 * FrameLayout root: inflate builds the layout and bind finds the cover by id, throwing with its
 * resource name if it is absent.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvomex.qtbz.R;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView;

import unnamed.StringDecoder;

public final class ItemWidgetConfigForSpecialEffectsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SelectedImageView ivCover;

    private ItemWidgetConfigForSpecialEffectsBinding(@NonNull FrameLayout rootView,
            @NonNull SelectedImageView ivCover) {
        this.rootView = rootView;
        this.ivCover = ivCover;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWidgetConfigForSpecialEffectsBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWidgetConfigForSpecialEffectsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflated root comes back for bind; parent only
        // supplies layout params.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_widget_config_for_special_effects, parent,
                false);
        // A null parent with attachToParent true makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWidgetConfigForSpecialEffectsBinding bind(@NonNull View rootView) {
        int id = R.id.ivCover;
        // findViewById is generic, so if the view under this id is not a SelectedImageView, the
        // assignment throws ClassCastException instead of returning null.
        SelectedImageView ivCover = rootView.findViewById(id);
        // One lookup needs no labeled block; the missing-view path is handled inline.
        if (ivCover == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException(StringDecoder.decode("").concat(missingId));
        }

        // The root cast throws ClassCastException if the root is not a FrameLayout.
        return new ItemWidgetConfigForSpecialEffectsBinding((FrameLayout) rootView, ivCover);
    }
}
