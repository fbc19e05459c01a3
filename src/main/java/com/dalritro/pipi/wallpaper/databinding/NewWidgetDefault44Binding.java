/*
 * Binds a layout whose root is a RelativeLayout and which holds one ImageView. inflate builds the
 * view tree and passes it to bind, which finds the image by id and keeps it together with the
 * root. If the image is missing, bind throws a NullPointerException whose message ends with that
 * id's resource name.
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

public final class NewWidgetDefault44Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout container;

  private NewWidgetDefault44Binding(@NonNull RelativeLayout root, @NonNull ImageView image,
      @NonNull RelativeLayout container) {
    this.root = root;
    this.image = image;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static NewWidgetDefault44Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewWidgetDefault44Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; nothing is attached here. Attaching happens below
    // only when asked, and then parent must not be null.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.new_widget_default_4_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewWidgetDefault44Binding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.imgSet;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // container is the root view object itself, so this cast and the one below throw
      // ClassCastException unless the layout's root is a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      return new NewWidgetDefault44Binding((RelativeLayout) rootView, image, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
