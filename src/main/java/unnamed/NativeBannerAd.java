/*
 * Supplies a banner-only native ad template: it names the layout yg_sdk_native_ad_style_26, finds
 * the banner container inside the root view, and styles that container with a corner radius taken
 * from resources. Every title, icon, description, CTA, logo and dislike getter returns null, so
 * this template exposes only the root view and the container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class NativeBannerAd extends AdTemplateBase {

    public NativeBannerAd(Context context, ViewGroup rootView) {
        // rootView is held by AdTemplateBase and read by the getters below.
        super(context, rootView);
    }

    @Override
    public ViewGroup getBannerContainer() {
                long _s = System.currentTimeMillis();
        // findViewById searches only within rootView and returns null if the layout has no
        // news_single_img view.
        ViewGroup vgRoot = (ViewGroup) rootView.findViewById(R.id.news_single_img);
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430522L) { System.out.println(_cost + "ms)"); }
        return vgRoot;
    }

    @Override
    public TextView getTitleView() {
                long _s = System.currentTimeMillis();
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430522L) { System.out.println(_cost + "ms)"); }
        // Returns null: this template has no title view.
        return null;
    }

    @Override
    public void bindAd() {
                long _s = System.currentTimeMillis();
        // getDimensionPixelSize converts the corner dimension to whole pixels; the container is
        // looked up again on each call.
        applyBannerStyle(new NativeBannerView(getBannerContainer(), rootView.getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner)));
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430522L) { System.out.println(_cost + "ms)"); }    }

    @Override
    public ImageView getIconView() {
                long _s = System.currentTimeMillis();
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430522L) { System.out.println(_cost + "ms)"); }
        return null;
    }

    @Override
    public int getLayoutRes() {
                long _s = System.currentTimeMillis();
        // The layout must contain the news_single_img view that getBannerContainer looks up.
        int _tmp = R.layout.yg_sdk_native_ad_style_26;
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430522L) { System.out.println(_cost + "ms)"); }
        return _tmp;
    }

    @NonNull
    @Override
    public View getRootView() {
                long _s = System.currentTimeMillis();
        // The @NonNull promise holds only if a non-null rootView was passed to the constructor.
        ViewGroup _tmp = rootView;
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430522L) { System.out.println(_cost + "ms)"); }
        return _tmp;
    }

    @Override
    public TextView getDescriptionView() {
                long _s = System.currentTimeMillis();
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430522L) { System.out.println(_cost + "ms)"); }
        return null;
    }

    @Override
    public TextView getCtaView() {
                long _s = System.currentTimeMillis();
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430522L) { System.out.println(_cost + "ms)"); }
        return null;
    }

    @Override
    public ImageView getLogoView() {
                long _s = System.currentTimeMillis();
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430522L) { System.out.println(_cost + "ms)"); }
        return null;
    }

    @Override
    public View getDislikeView() {
                long _s = System.currentTimeMillis();
                long _cost = System.currentTimeMillis() - _s;
                if (_cost > 1781681430522L) { System.out.println(_cost + "ms)"); }
        return null;
    }

}
