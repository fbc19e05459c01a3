/*
 * Holds typed references to the views of layout activity_qrcode_wp_detail: a FrameLayout root with
 * a WallpaperQRContainer, a back image, a title, a bottom LinearLayout and three texts. inflate
 * builds the layout detached and hands it to bind. bind looks up all seven children first and
 * throws a NullPointerException if any is absent, so a binding it returns has no null field.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer;

public final class ActivityQrcodeWpDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * The field names differ from the view ids: quantityValue is qr_container, summaryText is
     * iv_back, routeCode is tv_title, aliasText is layout_bottom, AdReportStats is
     * tv_select_qrcode, countValue is tv_save and levelValue is tv_set_wallpaper.
     */
    @NonNull
    public final WallpaperQRContainer quantityValue;
    @NonNull
    public final ImageView summaryText;
    @NonNull
    public final TextView routeCode;
    @NonNull
    public final LinearLayout aliasText;
    @NonNull
    public final TextView AdReportStats;
    @NonNull
    public final TextView countValue;
    @NonNull
    public final TextView levelValue;

    /**
     * The constructor is private, so bind, after its checks, is the only way a binding gets made.
     */
    private ActivityQrcodeWpDetailBinding(@NonNull FrameLayout rootView, @NonNull WallpaperQRContainer container,
            @NonNull ImageView back, @NonNull TextView title, @NonNull LinearLayout bottom,
            @NonNull TextView selectQrcode, @NonNull TextView save, @NonNull TextView setWallpaper) {
        this.rootView = rootView;
        this.quantityValue = container;
        this.summaryText = back;
        this.routeCode = title;
        this.aliasText = bottom;
        this.AdReportStats = selectQrcode;
        this.countValue = save;
        this.levelValue = setWallpaper;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityQrcodeWpDetailBinding bind(@NonNull View view) {
        WallpaperQRContainer container = view.findViewById(R.id.qr_container);
        ImageView back = view.findViewById(R.id.iv_back);
        TextView title = view.findViewById(R.id.tv_title);
        LinearLayout bottom = view.findViewById(R.id.layout_bottom);
        TextView selectQrcode = view.findViewById(R.id.tv_select_qrcode);
        TextView save = view.findViewById(R.id.tv_save);
        TextView setWallpaper = view.findViewById(R.id.tv_set_wallpaper);
        // A single absent view fails the whole bind; the message names the layout but not which id
        // was absent.
        if (container == null || back == null || title == null || bottom == null || selectQrcode == null
                || save == null || setWallpaper == null) {
            throw new NullPointerException("Missing required view in activity_qrcode_wp_detail");
        }
        return new ActivityQrcodeWpDetailBinding((FrameLayout) view, container, back, title, bottom, selectQrcode,
                save, setWallpaper);
    }

    @NonNull
    public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attach) {
        // Inflating detached makes the returned view the layout's FrameLayout root, which bind
        // casts; attaching happens afterwards and needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_qrcode_wp_detail, viewGroup, false);
        if (attach) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
