/*
 * Wraps the test_widget_default_1_2 layout, whose only exposed view is its root RelativeLayout.
 * Because of that, rootView and container are the same object. The inflate overloads create the
 * view and hand it to bind, which casts it without looking up any ids.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class TestWidgetDefault12Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout container;

    private TestWidgetDefault12Binding(@NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2) {
        this.rootView = relativeLayout;
        this.container = relativeLayout2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TestWidgetDefault12Binding bind(@NonNull View view) {
        // Only a null view reaches the exception. A root that is not a RelativeLayout fails at the
        // cast with ClassCastException.
        if (view != null) {
            RelativeLayout relativeLayout = (RelativeLayout) view;
            return new TestWidgetDefault12Binding(relativeLayout, relativeLayout);
        }
        throw new NullPointerException(StringDecoder.decode(""));
    }

    @NonNull
    public static TestWidgetDefault12Binding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TestWidgetDefault12Binding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Attaching is done by hand when z is true, so bind gets the inflated root; viewGroup must
        // then be non-null.
        View inflate = layoutInflater.inflate(R.layout.test_widget_default_1_2, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
