/*
 * Ties the page layout's views to typed fields. bind looks up ten children of the given root one
 * after another, stopping at the first that is missing, and then wraps the root, which must be a
 * FrameLayout, together with them; getRoot hands that root back. Several fields take their view
 * from an id with a different name, such as collectButton from flRoot and playerView from
 * surfaceView.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.norvomex.qtbz.R;

import de.hdodenhof.circleimageview.CircleImageView;

import unnamed.StringDecoder;

/** The binding of layout qt_layout_wallpaper_detail_4_dynamic_nature: one page of the nature detail pager. */
public final class QtLayoutWallpaperDetail4DynamicNatureBinding implements ViewBinding {
  /**
   * The root view the binding was made from; it is private and reached only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView authorAvatar;

  @NonNull
  public final FrameLayout collectButton;

  @NonNull
  public final TextView collectCountText;

  @NonNull
  public final ImageView collectIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView designerText;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final ImageView wallpaperImage;

  @NonNull
  public final TextView wallpaperNameText;

  /**
   * Private so that bind, which checks each view for null first, is the one way to build a
   * binding; each argument goes to the field of the same name.
   */
  private QtLayoutWallpaperDetail4DynamicNatureBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView authorAvatar, @NonNull FrameLayout collectButton,
      @NonNull TextView collectCountText, @NonNull ImageView collectIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView contentView,
      @NonNull TextView designerText, @NonNull StyledPlayerView playerView,
      @NonNull ImageView wallpaperImage, @NonNull TextView wallpaperNameText) {
    this.rootView = rootView;
    this.authorAvatar = authorAvatar;
    this.collectButton = collectButton;
    this.collectCountText = collectCountText;
    this.collectIcon = collectIcon;
    this.contentLayout = contentLayout;
    this.contentView = contentView;
    this.designerText = designerText;
    this.playerView = playerView;
    this.wallpaperImage = wallpaperImage;
    this.wallpaperNameText = wallpaperNameText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Throws a NullPointerException instead of returning null when the layout lacks any of the ten
   * views, so a caller holds either a full binding or nothing.
   */
  @NonNull
  public static QtLayoutWallpaperDetail4DynamicNatureBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    // Each lookup sets id before findViewById, so a break out of this labelled block jumps past
    // the return with the missing view's id still in id; reaching the return means all ten were
    // found.
    missingId: {
      id = R.id.imgAuthor;
      CircleImageView authorAvatar = rootView.findViewById(id);
      if (authorAvatar == null) {
        break missingId;
      }

      id = R.id.flRoot;
      FrameLayout collectButton = rootView.findViewById(id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.tvCollect;
      TextView collectCountText = rootView.findViewById(id);
      if (collectCountText == null) {
        break missingId;
      }

      id = R.id.ivCollect;
      ImageView collectIcon = rootView.findViewById(id);
      if (collectIcon == null) {
        break missingId;
      }

      id = R.id.clFloat;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.setWallpaper;
      TextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView designerText = rootView.findViewById(id);
      if (designerText == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      StyledPlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.ivDetail;
      ImageView wallpaperImage = rootView.findViewById(id);
      if (wallpaperImage == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView wallpaperNameText = rootView.findViewById(id);
      if (wallpaperNameText == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a FrameLayout; any other root type fails here
      // with a ClassCastException.
      return new QtLayoutWallpaperDetail4DynamicNatureBinding((FrameLayout) rootView, authorAvatar,
          collectButton, collectCountText, collectIcon, contentLayout, contentView, designerText,
          playerView, wallpaperImage, wallpaperNameText);
    }
    // Reached only through a break; turns the id into its full resource name, in the form
    // package:id/entry, for example the name of tvDesc when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the decoded text followed by that resource name.
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
