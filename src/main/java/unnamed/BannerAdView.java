/*
 * Banner ad template that hands the base class the views of one layout, each found by id in
 * rootView. initBannerRender wraps the ad container in a BannerRender with image style 2.
 * getBtnView styles the button with a rounded gradient background and, if set, a text color. Both
 * come from setGradientColors and setBtnTextColor, so those setters only take effect on a later
 * getBtnView call. No choice view or overlay view is provided.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;
import com.talratra.guang.pack.view.banner_render.ImageStyle;

public class BannerAdView extends AdTemplateBase {

    /**
     * Default two-color gradient for the button, both colors fully opaque.
     */
    private int[] gradientColors = {0xFFF5454D, 0xFFC835F4};
    /**
     * A value of 0 (transparent black) is treated by getBtnView as "not set" and leaves the
     * layout's own text color.
     */
    private int btnTextColor = Color.parseColor(StringDecoder.decode(""));

    public BannerAdView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);



    }

    @Override
    public ViewGroup getBannerContainer() {
        long methodStartTime = System.currentTimeMillis();

        // findViewById returns null when the layout has no view with this id.
        ViewGroup result = (ViewGroup) this.rootView.findViewById(R.id.ad_view_container);



        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430526L) {
            System.out.println(methodEndTime + "");
        }

        return result;

    }

    @Override
    public TextView getDescView() {
        long methodStartTime = System.currentTimeMillis();

        TextView result = (TextView) this.rootView.findViewById(R.id.ad_des);



        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430526L) {
            System.out.println(methodEndTime + "");
        }

        return result;

    }

    @Override
    public void initBannerRender() {
        long methodStartTime = System.currentTimeMillis();

        // getBannerContainer runs here, so rootView must already hold the container view.
        BannerRender render = new BannerRender(getBannerContainer());
        render.setImageStyle(resolveImageStyle());
        setBannerRender(render);



        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430526L) {
            System.out.println(methodEndTime + "");
        }

    }

    /**
     * @return 图片类型
     */
    @ImageStyle
    public int resolveImageStyle() {
        long methodStartTime = System.currentTimeMillis();




        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430526L) {
            System.out.println(methodEndTime + "");
        }

        // Always style 2, whatever the ad content.
        return 2;



    }


    @Override
    public ImageView getIconView() {
        long methodStartTime = System.currentTimeMillis();

        ImageView result = (ImageView) this.rootView.findViewById(R.id.ad_icon);



        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430526L) {
            System.out.println(methodEndTime + "");
        }

        return result;

    }

    /**
     * 设置按钮背景的渐变颜色，只有一个颜色时按纯色处理
     */
    public void setGradientColors(int[] gradientColors) {
        long methodStartTime = System.currentTimeMillis();

        // Null or empty input leaves the current colors. An array of two or more colors is stored
        // by reference, so the caller's later edits show up in the next getBtnView. A single color
        // is doubled, for example {0xFF000000} becomes {0xFF000000, 0xFF000000}, because
        // GradientDrawable needs at least two colors; this draws a solid fill.
        if (gradientColors != null && gradientColors.length > 1) {
            this.gradientColors = gradientColors;
        } else if (gradientColors != null && gradientColors.length == 1) {
            this.gradientColors = new int[2];
            this.gradientColors[0] = gradientColors[0];
            this.gradientColors[1] = gradientColors[0];
        }



        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430526L) {
            System.out.println(methodEndTime + "");
        }

    }

    @Override
    public ImageView getChoiceView() {
        long methodStartTime = System.currentTimeMillis();




        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430526L) {
            System.out.println(methodEndTime + "");
        }

        // No choice view in this template; callers get null.
        return null;


    }

    @Override
    public int getLayoutRes() {
        long methodStartTime = System.currentTimeMillis();

        // The layout whose views every getter here looks up by id.
        int result = R.layout.yg_sdk_video_draw_style_layout;



        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430526L) {
            System.out.println(methodEndTime + "");
        }

        return result;

    }

    @NonNull
    @Override
    public View getClickView() {
        long methodStartTime = System.currentTimeMillis();

        // The @NonNull promise holds only while the layout contains click_view.
        View result = this.rootView.findViewById(R.id.click_view);



        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430526L) {
            System.out.println(methodEndTime + "");
        }

        return result;

    }

    @Override
    public TextView getBtnView() {
        long methodStartTime = System.currentTimeMillis();

        // Styling is reapplied on every call, with a fresh drawable each time, so colors changed
        // through the setters appear on the next call.
        TextView button = (TextView) rootView.findViewById(R.id.ad_btn);
        if (this.gradientColors != null && this.gradientColors.length > 1) {
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.BL_TR,
                    gradientColors);
            // The 22dp corner radius is converted to pixels for the current screen density.
            gd.setCornerRadius(DensityUtils.dpToPx(22.0F));
            gd.setShape(GradientDrawable.RECTANGLE);
            button.setBackground(gd);
        }
        // Because 0 means "not set", setBtnTextColor(0) cannot make the text transparent black.
        if (btnTextColor != 0) {
            button.setTextColor(btnTextColor);
        }

        TextView result = button;



        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430526L) {
            System.out.println(methodEndTime + "");
        }

        return result;

    }

    /**
     * Takes effect on the next getBtnView call, not on a button that is already styled.
     */
    public void setBtnTextColor(int color) {
        long methodStartTime = System.currentTimeMillis();

        this.btnTextColor = color;



        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430526L) {
            System.out.println(methodEndTime + "");
        }
    }

    @Override
    public TextView getTitleView() {
        long methodStartTime = System.currentTimeMillis();

        TextView result = (TextView) this.rootView.findViewById(R.id.ad_title);



        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430526L) {
            System.out.println(methodEndTime + "");
        }

        return result;

    }

    @Override
    public ImageView getTagView() {
        long methodStartTime = System.currentTimeMillis();

        ImageView result = (ImageView) this.rootView.findViewById(R.id.ad_tag);



        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430526L) {
            System.out.println(methodEndTime + "");
        }

        return result;

    }

    @Override
    public View getOverlayView() {
        long methodStartTime = System.currentTimeMillis();




        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1781681430526L) {
            System.out.println(methodEndTime + "");
        }

        // No overlay view in this template.
        return null;


    }
}
