/*
 * Holds typed references to the views of layout activity_sound_set_guide: a LinearLayout root, two
 * images and five texts, each field named after its view id. inflate builds the layout detached,
 * adds it to the parent only when asked, and passes the root to bind, which finds every child by
 * that id.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

public final class ActivitySoundSetGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * aliasText and summaryText are the two ImageViews; routeText, quantityValue, AdReportStats,
   * productName and routeCode are the TextViews.
   */
  @NonNull
  public final ImageView aliasText;

  @NonNull
  public final ImageView summaryText;

  @NonNull
  public final TextView routeText;

  @NonNull
  public final TextView quantityValue;

  @NonNull
  public final TextView AdReportStats;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView routeCode;

  private ActivitySoundSetGuideBinding(@NonNull LinearLayout root, @NonNull ImageView aliasText, @NonNull ImageView summaryText, @NonNull TextView routeText, @NonNull TextView quantityValue, @NonNull TextView AdReportStats, @NonNull TextView productName, @NonNull TextView routeCode) {
    this.root = root;
    this.aliasText = aliasText;
    this.summaryText = summaryText;
    this.routeText = routeText;
    this.quantityValue = quantityValue;
    this.AdReportStats = AdReportStats;
    this.productName = productName;
    this.routeCode = routeCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySoundSetGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoundSetGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind casts to LinearLayout;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sound_set_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySoundSetGuideBinding bind(@NonNull View rootView) {
    // No child is checked for null before it is stored, so an id absent from the layout gives a
    // null field.
    return new ActivitySoundSetGuideBinding((LinearLayout) rootView, (ImageView) rootView.findViewById(R.id.aliasText), (ImageView) rootView.findViewById(R.id.summaryText), (TextView) rootView.findViewById(R.id.routeText), (TextView) rootView.findViewById(R.id.quantityValue), (TextView) rootView.findViewById(R.id.AdReportStats), (TextView) rootView.findViewById(R.id.productName), (TextView) rootView.findViewById(R.id.routeCode));
  }
}
