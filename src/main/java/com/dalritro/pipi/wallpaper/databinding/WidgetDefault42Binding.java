/*
 * Wraps the widget_default_4_2 layout, exposing its RelativeLayout root both through getRoot and
 * through contentLayout. The inflate overloads build the layout unattached and add it to parent
 * only when asked. They then pass it to bind, which rejects a null root and casts it.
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

public final class WidgetDefault42Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout contentLayout;

  private WidgetDefault42Binding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout contentLayout) {
    this.root = root;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetDefault42Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDefault42Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent; attaching, if
    // requested, follows by hand.
    View root = inflater.inflate(R.layout.widget_default_4_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDefault42Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      String missingId = StringDecoder.decode("");
      throw new NullPointerException(missingId);
    }

    // contentLayout is the same object as the root rather than a child looked up by id, so
    // contentLayout == getRoot() for every instance; another root type throws ClassCastException
    // here.
    RelativeLayout contentLayout = (RelativeLayout) rootView;
    return new WidgetDefault42Binding((RelativeLayout) rootView, contentLayout);
  }
}
