/*
 * Holds typed references to the views of layout layout_tab_item_sound: a LinearLayout root with a
 * title text and a plain View. inflate builds it detached and passes it to bind, which finds both
 * children and throws a NullPointerException if either is absent.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

public final class LayoutTabItemSoundBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView aliasText;
    /**
     * aliasText is the TextView with id tvTabItem, and summaryText is the view with id vLine,
     * typed only as View.
     */
    @NonNull
    public final View summaryText;

    private LayoutTabItemSoundBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull View line) {
        this.rootView = rootView;
        this.aliasText = title;
        this.summaryText = line;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutTabItemSoundBinding bind(@NonNull View view) {
        TextView title = view.findViewById(R.id.tvTabItem);
        View line = view.findViewById(R.id.vLine);
        if (title == null || line == null) {
            throw new NullPointerException("Missing required view in layout_tab_item_sound");
        }
        return new LayoutTabItemSoundBinding((LinearLayout) view, title, line);
    }

    @NonNull
    public static LayoutTabItemSoundBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutTabItemSoundBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attach) {
        // Detached inflation keeps the LinearLayout root for bind; with attach true, a null
        // viewGroup throws on addView.
        View inflate = layoutInflater.inflate(R.layout.layout_tab_item_sound, viewGroup, false);
        if (attach) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
