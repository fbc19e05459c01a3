/*
 * Wraps the root of a picture-avatar item layout that has no bound children, so bind only checks
 * for null, casts the root to FrameLayout and stores it.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ItemWidgetConfigForDesktopAudioAvatarPictureBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ItemWidgetConfigForDesktopAudioAvatarPictureBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWidgetConfigForDesktopAudioAvatarPictureBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWidgetConfigForDesktopAudioAvatarPictureBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflated root is returned for bind; parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.item_widget_config_for_desktop_audio_avatar_picture, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWidgetConfigForDesktopAudioAvatarPictureBinding bind(@NonNull View rootView) {
        // With no children to find, a null root is the only failure this method checks for before
        // the cast.
        if (rootView == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }

        // The cast throws ClassCastException if the root is not a FrameLayout.
        return new ItemWidgetConfigForDesktopAudioAvatarPictureBinding((FrameLayout) rootView);
    }
}
