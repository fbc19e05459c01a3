/*
 * Binds the views of the qt_item_vip_list_nature layout to typed fields. The layout is a
 * ConstraintLayout holding a child named root and five text views. inflate creates the tree and
 * forwards its top view to bind. bind resolves each child by id in a fixed order and either builds
 * the binding with all references or throws on the first one it cannot find.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvomex.qtbz.R;

import unnamed.StringDecoder;

public final class QtItemVipListNatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is found by id, separately from rootView. findViewById also tests the view it is
   * called on, so it is the top view itself if that view carries the id root.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvOriginprice;

  @NonNull
  public final TextView tvPre1;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvVipListItemPrice;

  @NonNull
  public final TextView tvVipListItemTime;

  /**
   * Only bind calls this constructor, after all six lookups have returned non-null views.
   */
  private QtItemVipListNatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull TextView tvOriginprice, @NonNull TextView tvPre1,
      @NonNull TextView tvTag, @NonNull TextView tvVipListItemPrice,
      @NonNull TextView tvVipListItemTime) {
    this.rootView = rootView;
    this.root = root;
    this.tvOriginprice = tvOriginprice;
    this.tvPre1 = tvPre1;
    this.tvTag = tvTag;
    this.tvVipListItemPrice = tvVipListItemPrice;
    this.tvVipListItemTime = tvVipListItemTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QtItemVipListNatureBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's XML layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QtItemVipListNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the fully qualified R, because the imported R here is the other
    // package's class.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.qt_item_vip_list_nature, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes addView throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QtItemVipListNatureBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // A break exits with id holding the first id that was not found. For example, if tvTag is
    // missing, root, tvOriginprice and tvPre1 have been found, and the exception reports tvTag's
    // name.
    missingId: {
      id = R.id.root;
      ConstraintLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvOriginprice;
      TextView tvOriginprice = rootView.findViewById(id);
      if (tvOriginprice == null) {
        break missingId;
      }

      id = R.id.tvPre1;
      TextView tvPre1 = rootView.findViewById(id);
      if (tvPre1 == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tvVipListItemPrice;
      TextView tvVipListItemPrice = rootView.findViewById(id);
      if (tvVipListItemPrice == null) {
        break missingId;
      }

      id = R.id.tvVipListItemTime;
      TextView tvVipListItemTime = rootView.findViewById(id);
      if (tvVipListItemTime == null) {
        break missingId;
      }

      // Throws ClassCastException if bind receives a top view that is not a ConstraintLayout.
      return new QtItemVipListNatureBinding((ConstraintLayout) rootView, root, tvOriginprice,
          tvPre1, tvTag, tvVipListItemPrice, tvVipListItemTime);
    }
    // getResourceName maps the failing int id to its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
