/*
 * Holds typed references to the views of layout item_activity_qrcode_wp_list: a LinearLayout root
 * with a cover image and a title text. inflate builds it detached and passes it to bind. bind
 * finds both children and throws a NullPointerException if either is absent, so the fields of a
 * returned binding are never null.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

public final class ItemActivityQrcodeWpListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * aliasText holds the view with id iv_cover, and summaryText holds the one with id tv_title.
     */
    @NonNull
    public final ImageView aliasText;
    @NonNull
    public final TextView summaryText;

    private ItemActivityQrcodeWpListBinding(@NonNull LinearLayout rootView, @NonNull ImageView cover, @NonNull TextView title) {
        this.rootView = rootView;
        this.aliasText = cover;
        this.summaryText = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemActivityQrcodeWpListBinding bind(@NonNull View view) {
        ImageView cover = view.findViewById(R.id.iv_cover);
        TextView title = view.findViewById(R.id.tv_title);
        if (cover == null || title == null) {
            throw new NullPointerException("Missing required view in item_activity_qrcode_wp_list");
        }
        return new ItemActivityQrcodeWpListBinding((LinearLayout) view, cover, title);
    }

    @NonNull
    public static ItemActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attach) {
        // Inflating detached means the view handed to bind is the item's own root; a caller
        // passing attach true must give a non-null viewGroup or addView throws.
        View inflate = layoutInflater.inflate(R.layout.item_activity_qrcode_wp_list, viewGroup, false);
        if (attach) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
