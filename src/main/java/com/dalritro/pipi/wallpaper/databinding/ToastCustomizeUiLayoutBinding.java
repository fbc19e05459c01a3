/*
 * Wraps the toast_customize_ui_layout layout: a ConstraintLayout root holding an ImageView and a
 * TextView. The inflate overloads inflate the layout and pass its root to bind. bind finds the
 * image and then the text by id, and hands both to the private constructor. A missing child ends
 * the call with an exception naming its id.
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

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ToastCustomizeUiLayoutBinding implements ViewBinding {
    /**
     * Bound from the view with id label1, not an id called label.
     */
    @NonNull
    public final ImageView label;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView textView;

    private ToastCustomizeUiLayoutBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.label = imageView;
        this.textView = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ToastCustomizeUiLayoutBinding bind(@NonNull View view) {
        // i follows the id being looked up, so the exception names label1 when the image is
        // missing and text when only the text is missing.
        int i = R.id.label1;
        ImageView imageView = (ImageView) view.findViewById(R.id.label1);
        if (imageView != null) {
            i = R.id.text;
            TextView textView = (TextView) view.findViewById(R.id.text);
            if (textView != null) {
                // The passed root is cast to ConstraintLayout; any other type throws
                // ClassCastException.
                return new ToastCustomizeUiLayoutBinding((ConstraintLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException(StringDecoder.decode("").concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ToastCustomizeUiLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ToastCustomizeUiLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated detached so bind sees the new root; attaching when z is true needs a non-null
        // viewGroup.
        View inflate = layoutInflater.inflate(R.layout.toast_customize_ui_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
