/*
 * Binds the views of the qt_fragment_mine_nature layout to typed fields, so callers reach each
 * child view without looking it up themselves. Callers either use inflate, which builds the view
 * tree and passes its root to bind, or call bind on a tree that is already inflated. bind resolves
 * every child by id before it calls the private constructor, so a returned object holds no null
 * field. If a lookup fails, no object is built and bind throws instead.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.custom.CaseNumberTextView;

import unnamed.StringDecoder;

public final class QtFragmentMineNatureBinding implements ViewBinding {
  /**
   * The top view of the inflated tree, a NestedScrollView. It stays private and is reached only
   * through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout clMineCollect;

  @NonNull
  public final ConstraintLayout clMineQQ;

  @NonNull
  public final ConstraintLayout clMineVip;

  @NonNull
  public final ConstraintLayout clSwitch;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final FrameLayout flHomeHeader;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references; those views are
   * not its children.
   */
  @NonNull
  public final Group gpMineLogin;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img101;

  @NonNull
  public final ImageView img102;

  @NonNull
  public final ImageView img41;

  @NonNull
  public final ImageView img42;

  @NonNull
  public final ImageView img51;

  @NonNull
  public final ImageView img52;

  @NonNull
  public final ImageView imgMineHead;

  @NonNull
  public final ImageView imgSet;

  /**
   * The lookup result is assigned to this custom type, so the layout element with this id must be
   * a CaseNumberTextView, or bind throws ClassCastException.
   */
  @NonNull
  public final CaseNumberTextView tvCase;

  @NonNull
  public final TextView tvMineGrant;

  @NonNull
  public final TextView tvMineName;

  @NonNull
  public final TextView tvMineVipInfo;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded. It stores the
   * references it is given and creates no views.
   */
  private QtFragmentMineNatureBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clMineCollect, @NonNull ConstraintLayout clMineQQ,
      @NonNull ConstraintLayout clMineVip, @NonNull ConstraintLayout clSwitch,
      @NonNull ConstraintLayout clTitle, @NonNull FrameLayout flHomeHeader,
      @NonNull Group gpMineLogin, @NonNull ImageView img1, @NonNull ImageView img101,
      @NonNull ImageView img102, @NonNull ImageView img41, @NonNull ImageView img42,
      @NonNull ImageView img51, @NonNull ImageView img52, @NonNull ImageView imgMineHead,
      @NonNull ImageView imgSet, @NonNull CaseNumberTextView tvCase, @NonNull TextView tvMineGrant,
      @NonNull TextView tvMineName, @NonNull TextView tvMineVipInfo) {
    this.rootView = rootView;
    this.clMineCollect = clMineCollect;
    this.clMineQQ = clMineQQ;
    this.clMineVip = clMineVip;
    this.clSwitch = clSwitch;
    this.clTitle = clTitle;
    this.flHomeHeader = flHomeHeader;
    this.gpMineLogin = gpMineLogin;
    this.img1 = img1;
    this.img101 = img101;
    this.img102 = img102;
    this.img41 = img41;
    this.img42 = img42;
    this.img51 = img51;
    this.img52 = img52;
    this.imgMineHead = imgMineHead;
    this.imgSet = imgSet;
    this.tvCase = tvCase;
    this.tvMineGrant = tvMineGrant;
    this.tvMineName = tvMineName;
    this.tvMineVipInfo = tvMineVipInfo;
  }

  /**
   * Returns the exact view that was passed to bind, already cast to NestedScrollView.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static QtFragmentMineNatureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot create layout params for the root, so the root's
    // layout_ attributes in the XML have no effect until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QtFragmentMineNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToRoot false. The parent then only supplies layout params. With
    // true, LayoutInflater would return the parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.qt_fragment_mine_nature, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent. If attachToParent is true and parent is null, addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QtFragmentMineNatureBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the failing id,
    // and every later lookup is skipped. For example, if clMineVip is absent, id holds the
    // clMineVip id at the break, and clSwitch onward are never searched. The return inside the
    // block is reached only when all lookups succeed.
    missingId: {
      id = R.id.clMineCollect;
      ConstraintLayout clMineCollect = rootView.findViewById(id);
      if (clMineCollect == null) {
        break missingId;
      }

      // Ids are read from two R classes. Either way, findViewById succeeds only if that id value
      // is present in the tree under rootView.
      id = com.norvomex.qtbz.R.id.clMineQQ;
      ConstraintLayout clMineQQ = rootView.findViewById(id);
      if (clMineQQ == null) {
        break missingId;
      }

      id = com.norvomex.qtbz.R.id.clMineVip;
      ConstraintLayout clMineVip = rootView.findViewById(id);
      if (clMineVip == null) {
        break missingId;
      }

      id = com.norvomex.qtbz.R.id.clSwitch;
      ConstraintLayout clSwitch = rootView.findViewById(id);
      if (clSwitch == null) {
        break missingId;
      }

      id = R.id.clTitle;
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.flHomeHeader;
      FrameLayout flHomeHeader = rootView.findViewById(id);
      if (flHomeHeader == null) {
        break missingId;
      }

      id = com.norvomex.qtbz.R.id.gpMineLogin;
      Group gpMineLogin = rootView.findViewById(id);
      if (gpMineLogin == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img101;
      ImageView img101 = rootView.findViewById(id);
      if (img101 == null) {
        break missingId;
      }

      id = R.id.img102;
      ImageView img102 = rootView.findViewById(id);
      if (img102 == null) {
        break missingId;
      }

      id = R.id.img41;
      ImageView img41 = rootView.findViewById(id);
      if (img41 == null) {
        break missingId;
      }

      id = R.id.img42;
      ImageView img42 = rootView.findViewById(id);
      if (img42 == null) {
        break missingId;
      }

      id = R.id.img51;
      ImageView img51 = rootView.findViewById(id);
      if (img51 == null) {
        break missingId;
      }

      id = R.id.img52;
      ImageView img52 = rootView.findViewById(id);
      if (img52 == null) {
        break missingId;
      }

      id = com.norvomex.qtbz.R.id.imgMineHead;
      ImageView imgMineHead = rootView.findViewById(id);
      if (imgMineHead == null) {
        break missingId;
      }

      id = com.norvomex.qtbz.R.id.imgSet;
      ImageView imgSet = rootView.findViewById(id);
      if (imgSet == null) {
        break missingId;
      }

      id = R.id.tvCase;
      CaseNumberTextView tvCase = rootView.findViewById(id);
      if (tvCase == null) {
        break missingId;
      }

      id = R.id.tvMineGrant;
      TextView tvMineGrant = rootView.findViewById(id);
      if (tvMineGrant == null) {
        break missingId;
      }

      id = com.norvomex.qtbz.R.id.tvMineName;
      TextView tvMineName = rootView.findViewById(id);
      if (tvMineName == null) {
        break missingId;
      }

      id = R.id.tvMineVipInfo;
      TextView tvMineVipInfo = rootView.findViewById(id);
      if (tvMineVipInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was handed a view that is not a
      // NestedScrollView.
      return new QtFragmentMineNatureBinding((NestedScrollView) rootView, clMineCollect, clMineQQ,
          clMineVip, clSwitch, clTitle, flHomeHeader, gpMineLogin, img1, img101, img102, img41,
          img42, img51, img52, imgMineHead, imgSet, tvCase, tvMineGrant, tvMineName, tvMineVipInfo);
    }
    // This line is reached only through a break. getResources().getResourceName turns the int id
    // into its package:type/entry name, so the error shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the decoded prefix followed by the resource name. The exception is thrown, so
    // a failed bind never returns a partial binding.
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
