/*
 * Holds typed references to the views of the tab_theme_set layout: the root RelativeLayout, a
 * nested RelativeLayout, a TextView and a plain View. The inflate overloads create the layout and
 * pass its root to bind. A caller can also call bind directly on a view it already inflated. bind
 * looks up each child by id in a fixed order, and the first one missing ends the call with an
 * exception.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class TabThemeSetBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout tabItem;
    @NonNull
    public final TextView tabText;
    @NonNull
    public final View line;

    private TabThemeSetBinding(@NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2, @NonNull TextView textView, @NonNull View view) {
        this.rootView = relativeLayout;
        this.tabItem = relativeLayout2;
        this.tabText = textView;
        this.line = view;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TabThemeSetBinding bind(@NonNull View view) {
        // i always holds the id being looked up, so the exception at the end names the first child
        // that was not found.
        int i = R.id.rlTabItem;
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rlTabItem);
        if (relativeLayout != null) {
            // The text and line ids come from an R class in another package, not this app's R.
            i = com.norvomex.qtbz.R.id.tvTabItem;
            TextView textView = (TextView) view.findViewById(com.norvomex.qtbz.R.id.tvTabItem);
            if (textView != null) {
                i = com.norvomex.qtbz.R.id.vLine;
                View findViewById = view.findViewById(com.norvomex.qtbz.R.id.vLine);
                if (findViewById != null) {
                    // The passed view itself is cast to RelativeLayout, so a root of any other
                    // type throws ClassCastException instead.
                    return new TabThemeSetBinding((RelativeLayout) view, relativeLayout, textView, findViewById);
                }
            }
        }
        throw new NullPointerException(StringDecoder.decode("").concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static TabThemeSetBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TabThemeSetBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The view is never attached during inflation, so bind always receives the inflated root
        // and not the parent. When z is true, viewGroup must be non-null or addView throws.
        View inflate = layoutInflater.inflate(R.layout.tab_theme_set, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
