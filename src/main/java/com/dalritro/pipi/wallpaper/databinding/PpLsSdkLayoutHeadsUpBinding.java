/*
 * Wraps a layout whose root is a FrameLayout and exposes only that root. There are no child
 * fields, so bind searches for nothing by id and just casts the given view.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class PpLsSdkLayoutHeadsUpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private PpLsSdkLayoutHeadsUpBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PpLsSdkLayoutHeadsUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PpLsSdkLayoutHeadsUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below, while parent is still used for layout params. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.pp_ls_sdk_layout_heads_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PpLsSdkLayoutHeadsUpBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }

    // A root view that is not a FrameLayout fails here with ClassCastException.
    return new PpLsSdkLayoutHeadsUpBinding((FrameLayout) rootView);
  }
}
