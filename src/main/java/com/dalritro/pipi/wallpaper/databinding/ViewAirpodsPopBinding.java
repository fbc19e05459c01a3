/*
 * Binds the view_airpods_pop layout inside a parent it is inflated into, exposing one AirpodsView.
 * Unlike the other bindings, rootView is the parent that was passed in, not a root the layout
 * created. bind finds the AirpodsView by id within that view.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsView;

import unnamed.StringDecoder;

public final class ViewAirpodsPopBinding implements ViewBinding {
    @NonNull
    public final AirpodsView airpodsView;
    @NonNull
    private final View rootView;

    private ViewAirpodsPopBinding(@NonNull View view, @NonNull AirpodsView airpodsView2) {
        this.rootView = view;
        this.airpodsView = airpodsView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewAirpodsPopBinding bind(@NonNull View view) {
        // bind searches the whole given view, so in the inflate path it searches the parent, which
        // may also hold other children.
        AirpodsView airpodsView2 = (AirpodsView) view.findViewById(R.id.airpodsView);
        if (airpodsView2 != null) {
            return new ViewAirpodsPopBinding(view, airpodsView2);
        }
        throw new NullPointerException(StringDecoder.decode("").concat(view.getResources().getResourceName(R.id.airpodsView)));
    }

    @NonNull
    public static ViewAirpodsPopBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A parent is required because the layout is added straight into it.
        if (viewGroup == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        // The two-argument inflate attaches the layout to viewGroup, so bind runs on viewGroup and
        // getRoot returns that parent.
        layoutInflater.inflate(R.layout.view_airpods_pop, viewGroup);
        return bind(viewGroup);
    }
}
