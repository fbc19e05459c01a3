/*
 * Binds the views of a screen rooted at a ConstraintLayout: user info, a header, a RecyclerView
 * list, two pay rows with images, a scroll view and several text views. inflate creates the tree
 * and passes it to bind, which looks up twenty-two children by id, one after another. It stops at
 * the first missing child by throwing a NullPointerException that ends with that id's resource
 * name. When all children are present, bind returns one instance whose final public fields, set
 * once in the private constructor, give callers direct access to each view.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norvomex.qtbz.R;

import de.hdodenhof.circleimageview.CircleImageView;

import unnamed.StringDecoder;

public final class QtActivityGrantVipNatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView aliPayImage;

  @NonNull
  public final LinearLayout aliPayLayout;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView description;

  /**
   * Kept as a plain View, so any widget type with id v1 is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView grantButton;

  /**
   * Filled from the view with id imageView4.
   */
  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final FrameLayout homeHeader;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView productInfo;

  @NonNull
  public final TextView protocolText;

  /**
   * A LinearLayout looked up under the id rlPayRoot; the assignment in bind throws
   * ClassCastException if the layout has another type there.
   */
  @NonNull
  public final LinearLayout payRoot;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ConstraintLayout userInfo;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final RecyclerView vipList;

  /**
   * vipTitle, subtitle and priceLabel come from ids tv1, tv2 and tv3, in that order.
   */
  @NonNull
  public final TextView vipTitle;

  @NonNull
  public final ImageView wxPayImage;

  @NonNull
  public final LinearLayout wxPayLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private QtActivityGrantVipNatureBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView aliPayImage, @NonNull LinearLayout aliPayLayout,
      @NonNull CircleImageView avatar, @NonNull ImageView closeButton,
      @NonNull TextView description, @NonNull View divider, @NonNull TextView grantButton,
      @NonNull ImageView headerImage, @NonNull FrameLayout homeHeader,
      @NonNull TextView priceLabel, @NonNull TextView productInfo,
      @NonNull TextView protocolText, @NonNull LinearLayout payRoot,
      @NonNull ScrollView scrollView, @NonNull TextView subtitle,
      @NonNull ConstraintLayout userInfo, @NonNull TextView userName, @NonNull ImageView vipIcon,
      @NonNull RecyclerView vipList, @NonNull TextView vipTitle, @NonNull ImageView wxPayImage,
      @NonNull LinearLayout wxPayLayout) {
    this.root = root;
    this.aliPayImage = aliPayImage;
    this.aliPayLayout = aliPayLayout;
    this.avatar = avatar;
    this.closeButton = closeButton;
    this.description = description;
    this.divider = divider;
    this.grantButton = grantButton;
    this.headerImage = headerImage;
    this.homeHeader = homeHeader;
    this.priceLabel = priceLabel;
    this.productInfo = productInfo;
    this.protocolText = protocolText;
    this.payRoot = payRoot;
    this.scrollView = scrollView;
    this.subtitle = subtitle;
    this.userInfo = userInfo;
    this.userName = userName;
    this.vipIcon = vipIcon;
    this.vipList = vipList;
    this.vipTitle = vipTitle;
    this.wxPayImage = wxPayImage;
    this.wxPayLayout = wxPayLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static QtActivityGrantVipNatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QtActivityGrantVipNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach; parent, if given, supplies layout params. Attaching happens below
    // only when requested, which then requires a non-null parent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.qt_activity_grant_vip_nature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QtActivityGrantVipNatureBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    missingId: {
      // When several views are absent, the exception names the earliest in this order. For
      // example, with both imgClose and tvDesc missing, only imgClose is reported.
      id = R.id.clUserInfo;
      ConstraintLayout userInfo = rootView.findViewById(id);
      if (userInfo == null) {
        break missingId;
      }

      // Unlike the previous id, this one is read from the fully qualified resource class rather
      // than the imported R.
      id = com.dalritro.pipi.wallpaper.R.id.flHomeHeader;
      FrameLayout homeHeader = rootView.findViewById(id);
      if (homeHeader == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.imageView4;
      ImageView headerImage = rootView.findViewById(id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.imgPayAli;
      ImageView aliPayImage = rootView.findViewById(id);
      if (aliPayImage == null) {
        break missingId;
      }

      id = R.id.imgPayWx;
      ImageView wxPayImage = rootView.findViewById(id);
      if (wxPayImage == null) {
        break missingId;
      }

      id = R.id.imgPhoto;
      // The found view is assigned to a CircleImageView variable, so a view of another type under
      // imgPhoto throws ClassCastException here rather than breaking out.
      CircleImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.iv1;
      ImageView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.listVip;
      RecyclerView vipList = rootView.findViewById(id);
      if (vipList == null) {
        break missingId;
      }

      id = R.id.llAliPay;
      LinearLayout aliPayLayout = rootView.findViewById(id);
      if (aliPayLayout == null) {
        break missingId;
      }

      id = R.id.llWxPay;
      LinearLayout wxPayLayout = rootView.findViewById(id);
      if (wxPayLayout == null) {
        break missingId;
      }

      id = R.id.rlPayRoot;
      LinearLayout payRoot = rootView.findViewById(id);
      if (payRoot == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.slView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView vipTitle = rootView.findViewById(id);
      if (vipTitle == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView priceLabel = rootView.findViewById(id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvProductInfo;
      TextView productInfo = rootView.findViewById(id);
      if (productInfo == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvProtocol;
      TextView protocolText = rootView.findViewById(id);
      if (protocolText == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvUserName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.tvVipGrant;
      TextView grantButton = rootView.findViewById(id);
      if (grantButton == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.v1;
      // Last check; once it passes, all twenty-two views are known to be non-null.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout.
      return new QtActivityGrantVipNatureBinding((ConstraintLayout) rootView, aliPayImage,
          aliPayLayout, avatar, closeButton, description, divider, grantButton, headerImage,
          homeHeader, priceLabel, productInfo, protocolText, payRoot, scrollView, subtitle,
          userInfo, userName, vipIcon, vipList, vipTitle, wxPayImage, wxPayLayout);
    }
    // Reached only through a break. getResourceName turns the stored id into its resource name and
    // throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
