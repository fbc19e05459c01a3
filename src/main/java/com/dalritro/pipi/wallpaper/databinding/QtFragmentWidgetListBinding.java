/*
 * Binds the views of the qt_fragment_widget_list layout, a ConstraintLayout root with a title
 * area, header frame, tab strip, two text views and a ViewPager2, to typed fields. inflate builds
 * the tree and hands its root to bind. bind looks up each child by id and constructs the binding
 * only when all are found, otherwise it throws with the missing view's resource name.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout;

import unnamed.StringDecoder;

public final class QtFragmentWidgetListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final FrameLayout flHomeHeader;

  /**
   * The lookup is assigned to this custom tab type, so the element with id tbCategory must be a
   * MinAbleTabLayout, or bind throws ClassCastException.
   */
  @NonNull
  public final MinAbleTabLayout tbCategory;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvMyWidget;

  @NonNull
  public final ViewPager2 vpCategory;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so each field it stores is
   * non-null.
   */
  private QtFragmentWidgetListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull FrameLayout flHomeHeader,
      @NonNull MinAbleTabLayout tbCategory, @NonNull TextView tvGuide, @NonNull TextView tvMyWidget,
      @NonNull ViewPager2 vpCategory) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.flHomeHeader = flHomeHeader;
    this.tbCategory = tbCategory;
    this.tvGuide = tvGuide;
    this.tvMyWidget = tvMyWidget;
    this.vpCategory = vpCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QtFragmentWidgetListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QtFragmentWidgetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses attachToRoot false, so the inflated root, not the parent, reaches bind.
    // Attaching happens separately below.
    View root = inflater.inflate(R.layout.qt_fragment_widget_list, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QtFragmentWidgetListBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // A break leaves id set to the first lookup that returned null, and the lookups after it are
    // skipped.
    missingId: {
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

      id = com.norvomex.qtbz.R.id.tbCategory;
      MinAbleTabLayout tbCategory = rootView.findViewById(id);
      if (tbCategory == null) {
        break missingId;
      }

      id = com.norvomex.qtbz.R.id.tvGuide;
      TextView tvGuide = rootView.findViewById(id);
      if (tvGuide == null) {
        break missingId;
      }

      id = com.norvomex.qtbz.R.id.tvMyWidget;
      TextView tvMyWidget = rootView.findViewById(id);
      if (tvMyWidget == null) {
        break missingId;
      }

      id = com.norvomex.qtbz.R.id.vpCategory;
      ViewPager2 vpCategory = rootView.findViewById(id);
      if (vpCategory == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new QtFragmentWidgetListBinding((ConstraintLayout) rootView, clTitle, flHomeHeader,
          tbCategory, tvGuide, tvMyWidget, vpCategory);
    }
    // This line is reached only through a break; getResourceName converts the failing id into a
    // readable package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
