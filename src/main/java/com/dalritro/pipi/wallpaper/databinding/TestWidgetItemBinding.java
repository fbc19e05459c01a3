/*
 * Wraps the test_widget_item layout, which is a single TextView. That TextView is both the root
 * and the exposed textView field. inflate creates the view and bind casts it without any id
 * lookups.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class TestWidgetItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    @NonNull
    public final TextView textView;

    private TestWidgetItemBinding(@NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = textView2;
        this.textView = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TestWidgetItemBinding bind(@NonNull View view) {
        // Only null is rejected here; if the root is not a TextView, the cast below throws
        // ClassCastException.
        if (view != null) {
            TextView textView2 = (TextView) view;
            return new TestWidgetItemBinding(textView2, textView2);
        }
        throw new NullPointerException(StringDecoder.decode(""));
    }

    @NonNull
    public static TestWidgetItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TestWidgetItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The item is inflated detached and added by hand only when z is true. In that case
        // viewGroup must be non-null.
        View inflate = layoutInflater.inflate(R.layout.test_widget_item, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
