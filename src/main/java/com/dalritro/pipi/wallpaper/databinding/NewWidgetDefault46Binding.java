/*
 * Wraps a layout whose root is a RelativeLayout and exposes that root twice, through getRoot() and
 * as content. No child views are looked up, so bind only checks for null and casts.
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

public final class NewWidgetDefault46Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout content;

  private NewWidgetDefault46Binding(@NonNull RelativeLayout root, @NonNull RelativeLayout content) {
    this.root = root;
    this.content = content;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static NewWidgetDefault46Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewWidgetDefault46Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent for layout params but never attaches. Attaching is done below only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.new_widget_default_4_6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewWidgetDefault46Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }

    // Both arguments are the same view, so root and content always refer to one object, and a root
    // that is not a RelativeLayout throws ClassCastException.
    return new NewWidgetDefault46Binding((RelativeLayout) rootView, (RelativeLayout) rootView);
  }
}
