/*
 * Wraps the toast_ad_for_set_wallpaper_layout layout: a ConstraintLayout root and one TextView
 * found by the id text. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks up that single child and either builds the binding or throws.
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

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ToastAdForSetWallpaperLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView textView;

    private ToastAdForSetWallpaperLayoutBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.textView = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ToastAdForSetWallpaperLayoutBinding bind(@NonNull View view) {
        // With only one child to find, no variable tracks the id; R.id.text is used directly in
        // the error message.
        TextView textView2 = (TextView) view.findViewById(R.id.text);
        if (textView2 != null) {
            // Assumes the root is a ConstraintLayout; otherwise the cast throws
            // ClassCastException.
            return new ToastAdForSetWallpaperLayoutBinding((ConstraintLayout) view, textView2);
        }
        throw new NullPointerException(StringDecoder.decode("").concat(view.getResources().getResourceName(R.id.text)));
    }

    @NonNull
    public static ToastAdForSetWallpaperLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ToastAdForSetWallpaperLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The root is added to viewGroup only when z is true, and viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.toast_ad_for_set_wallpaper_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
