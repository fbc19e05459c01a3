/*
 * Binds an avatar item layout that holds an avatar image, a selection image and a selection view
 * under a FrameLayout root. Both inflate overloads end in bind, which looks up the three children
 * in a fixed order and stops at the first one missing. The binding holds the root and all three
 * views, each set once in the private constructor.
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

public final class ItemWidgetConfigForDesktopAudioAvatarBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivSelected;

    /**
     * Typed as a plain View, so findViewById accepts any widget class the layout uses for this id.
     */
    @NonNull
    public final View vSelected;

    private ItemWidgetConfigForDesktopAudioAvatarBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivAvatar, @NonNull ImageView ivSelected, @NonNull View vSelected) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivSelected = ivSelected;
        this.vSelected = vSelected;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWidgetConfigForDesktopAudioAvatarBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWidgetConfigForDesktopAudioAvatarBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returning the inflated root needs attachToRoot false; parent only supplies layout params
        // here.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_widget_config_for_desktop_audio_avatar,
                parent, false);
        // Attaching is done by hand after inflation. A null parent with attachToParent true makes
        // addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWidgetConfigForDesktopAudioAvatarBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.ivAvatar;
            ImageView ivAvatar = rootView.findViewById(id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.ivSelected;
            ImageView ivSelected = rootView.findViewById(id);
            if (ivSelected == null) {
                break missingId;
            }

            // If ivAvatar and ivSelected are found but this lookup fails, the block is left with
            // id equal to R.id.vSelected, and the exception names vSelected.
            id = R.id.vSelected;
            View vSelected = rootView.findViewById(id);
            if (vSelected == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; the cast throws ClassCastException if
            // the root is not a FrameLayout.
            return new ItemWidgetConfigForDesktopAudioAvatarBinding((FrameLayout) rootView,
                    ivAvatar, ivSelected, vSelected);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
