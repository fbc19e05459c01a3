/*
 * Binds a home screen rooted at a ConstraintLayout: a tab layout over a ViewPager2, a category
 * popup, a header, a no-network panel with an image and two texts, and a nested binding for one
 * header view. inflate builds the tree and hands it to bind, which finds each view by id in a
 * fixed order. bind stops at the first missing view with a NullPointerException naming its
 * resource, and otherwise returns an instance exposing them all. The nested part is bound by
 * NatureTabHeadBinding.bind partway through, so that call runs before the later lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.norvomex.qtbz.R;
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout;
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout;

import unnamed.StringDecoder;

public final class QtFragmentHomeNatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CategoryPopLayout categoryPop;

  @NonNull
  public final FrameLayout homeHeader;

  @NonNull
  public final ImageView noNetImage;

  @NonNull
  public final ConstraintLayout noNetRoot;

  @NonNull
  public final TextView noNetText1;

  @NonNull
  public final TextView noNetText2;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final MinAbleTabLayout tabLayout;

  /**
   * Holds a binding, not a view, built from the view with id flHomeHeaderVip.
   */
  @NonNull
  public final NatureTabHeadBinding tabHead;

  private QtFragmentHomeNatureBinding(@NonNull ConstraintLayout root,
      @NonNull CategoryPopLayout categoryPop, @NonNull FrameLayout homeHeader,
      @NonNull ImageView noNetImage, @NonNull ConstraintLayout noNetRoot, @NonNull TextView noNetText1,
      @NonNull TextView noNetText2, @NonNull ViewPager2 pager, @NonNull MinAbleTabLayout tabLayout,
      @NonNull NatureTabHeadBinding tabHead) {
    this.root = root;
    this.categoryPop = categoryPop;
    this.homeHeader = homeHeader;
    this.noNetImage = noNetImage;
    this.noNetRoot = noNetRoot;
    this.noNetText1 = noNetText1;
    this.noNetText2 = noNetText2;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.tabHead = tabHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static QtFragmentHomeNatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QtFragmentHomeNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.qt_fragment_home_nature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QtFragmentHomeNatureBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.categoryPopLayout;
      CategoryPopLayout categoryPop = rootView.findViewById(id);
      if (categoryPop == null) {
        break missingId;
      }

      // noNetRoot is looked up before homeHeader, so if both are missing the message names
      // clNoNetRoot.
      id = R.id.clNoNetRoot;
      ConstraintLayout noNetRoot = rootView.findViewById(id);
      if (noNetRoot == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.flHomeHeader;
      FrameLayout homeHeader = rootView.findViewById(id);
      if (homeHeader == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.flHomeHeaderVip;
      View tabHead = rootView.findViewById(id);
      if (tabHead == null) {
        break missingId;
      }
      // The found view is handed to the nested binding before the remaining lookups. If that call
      // throws, the exception leaves bind directly and skips the resource-name path below.
      NatureTabHeadBinding binding_tabHead = NatureTabHeadBinding.bind(tabHead);

      id = com.dalritro.pipi.wallpaper.R.id.imgNoNet;
      ImageView noNetImage = rootView.findViewById(id);
      if (noNetImage == null) {
        break missingId;
      }

      id = R.id.tbHome;
      MinAbleTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvNoNet1;
      TextView noNetText1 = rootView.findViewById(id);
      if (noNetText1 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvNoNet2;
      TextView noNetText2 = rootView.findViewById(id);
      if (noNetText2 == null) {
        break missingId;
      }

      id = R.id.vpHome;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and binding_tabHead is stored in place of the raw
      // view found for flHomeHeaderVip.
      return new QtFragmentHomeNatureBinding((ConstraintLayout) rootView, categoryPop, homeHeader,
          noNetImage, noNetRoot, noNetText1, noNetText2, pager, tabLayout, binding_tabHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
