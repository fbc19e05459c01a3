/*
 * Wraps the widget_default_4_4 layout: an ImageView, imgSet, found by id, plus the RelativeLayout
 * root, which is also exposed as contentLayout. The inflate overloads create the layout
 * unattached, add it to parent if asked, and pass it to bind. bind throws a NullPointerException
 * naming the imgSet id when that view is missing.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvomex.qtbz.R;

import unnamed.StringDecoder;

public final class WidgetDefault44Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView imgSet;

  @NonNull
  public final RelativeLayout contentLayout;

  private WidgetDefault44Binding(@NonNull RelativeLayout root, @NonNull ImageView imgSet,
      @NonNull RelativeLayout contentLayout) {
    this.root = root;
    this.imgSet = imgSet;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetDefault44Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDefault44Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root that bind searches; attaching to
    // parent is done afterwards when requested.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.widget_default_4_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDefault44Binding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so the failure message can still name it after the break.
    missingId: {
      id = R.id.imgSet;
      ImageView imgSet = rootView.findViewById(id);
      if (imgSet == null) {
        break missingId;
      }

      // contentLayout is the same object as the root, not a separate child, so it needs no lookup;
      // a root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout contentLayout = (RelativeLayout) rootView;
      return new WidgetDefault44Binding((RelativeLayout) rootView, imgSet, contentLayout);
    }
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
