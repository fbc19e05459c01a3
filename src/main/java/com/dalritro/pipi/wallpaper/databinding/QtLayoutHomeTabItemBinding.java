/*
 * Binds the views of the qt_layout_home_tab_item layout to typed fields. The layout is a
 * RelativeLayout with an image, a text view and a RelativeLayout child. inflate builds the tree
 * and passes its top view to bind. bind resolves the three children by id and constructs the
 * binding only when all of them exist, otherwise it throws naming the missing one.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvomex.qtbz.R;

import unnamed.StringDecoder;

public final class QtLayoutHomeTabItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgTabItem;

  /**
   * Found by id rather than taken from rootView. Because findViewById also checks the view it is
   * called on, this is the top view itself if that view has the id rlTabItem.
   */
  @NonNull
  public final RelativeLayout rlTabItem;

  @NonNull
  public final TextView tvTabItem;

  private QtLayoutHomeTabItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgTabItem, @NonNull RelativeLayout rlTabItem,
      @NonNull TextView tvTabItem) {
    this.rootView = rootView;
    this.imgTabItem = imgTabItem;
    this.rlTabItem = rlTabItem;
    this.tvTabItem = tvTabItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QtLayoutHomeTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's XML layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QtLayoutHomeTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflated top view, not the parent, is passed to bind.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.qt_layout_home_tab_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QtLayoutHomeTabItemBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // A break leaves id on the first child that was not found, and the later lookups are not run.
    missingId: {
      id = R.id.imgTabItem;
      ImageView imgTabItem = rootView.findViewById(id);
      if (imgTabItem == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.rlTabItem;
      RelativeLayout rlTabItem = rootView.findViewById(id);
      if (rlTabItem == null) {
        break missingId;
      }

      id = R.id.tvTabItem;
      TextView tvTabItem = rootView.findViewById(id);
      if (tvTabItem == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new QtLayoutHomeTabItemBinding((RelativeLayout) rootView, imgTabItem, rlTabItem,
          tvTabItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
