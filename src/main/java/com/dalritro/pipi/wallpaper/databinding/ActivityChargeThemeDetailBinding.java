/*
 * Holds typed references to the views of layout activity_charge_theme_detail: a FrameLayout root
 * with a background image, a Lottie view, a back image and a set text. The one-argument inflate
 * goes through the three-argument one. That one inflates without attaching, attaches by hand when
 * asked, and hands the root to bind, which looks up each child by id.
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
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.dalritro.pipi.wallpaper.R;

public final class ActivityChargeThemeDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSet;

  private ActivityChargeThemeDetailBinding(@NonNull FrameLayout root, @NonNull ImageView ivBg, @NonNull LottieAnimationView lottieView, @NonNull ImageView ivBack, @NonNull TextView tvSet) {
    this.root = root;
    this.ivBg = ivBg;
    this.lottieView = lottieView;
    this.ivBack = ivBack;
    this.tvSet = tvSet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityChargeThemeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargeThemeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes bind receive the layout's own root, not the
    // parent; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.activity_charge_theme_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargeThemeDetailBinding bind(@NonNull View rootView) {
    // Each lookup is cast and stored as is, with no null check; the root must itself be a
    // FrameLayout or the cast throws.
    return new ActivityChargeThemeDetailBinding((FrameLayout) rootView, (ImageView) rootView.findViewById(R.id.ivBg), (LottieAnimationView) rootView.findViewById(R.id.lottieView), (ImageView) rootView.findViewById(R.id.ivBack), (TextView) rootView.findViewById(R.id.tvSet));
  }
}
