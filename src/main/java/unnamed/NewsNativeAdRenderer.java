/*
 * Supplies the views of one native ad layout to AdTemplateBase: getLayoutId names the layout
 * resource, and the getters look up the title, the ad tag and the banner container inside the
 * inherited rootView. bindBanner wraps the banner container in a NativeBannerView and passes it to
 * setBannerView. The description, logo, source and close getters return null, so this layout
 * provides none of those views to the base class. Each getter calls findViewById on every call
 * instead of caching the result, and an id missing from rootView yields null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

/**
 * The constructor forwards both the context and the root view; the rootView used below is the
 * field inherited from the base class.
 */
public class NewsNativeAdRenderer extends AdTemplateBase {

    public NewsNativeAdRenderer(Context activity, ViewGroup rootView) {
        super(activity, rootView);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long tsLong = System.currentTimeMillis();
        // findViewById searches rootView and its descendants; the cast throws ClassCastException
        // if that id belongs to a view that is not a ViewGroup.
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.news_single_img);
        long tsLong1 = System.currentTimeMillis();
        long timetime = tsLong1 - tsLong;
        if (timetime > 1781681430522L)
            System.out.println(timetime + "ms)");
        return container;
    }

    @Override
    public ImageView getAdTagView() {
        long tsLong = System.currentTimeMillis();
        // If the ad_tag id is missing, this returns null; if the view is not an ImageView, the
        // cast throws.
        ImageView adTagView = (ImageView) rootView.findViewById(R.id.ad_tag);
        long tsLong1 = System.currentTimeMillis();
        long timetime = tsLong1 - tsLong;
        if (timetime > 1781681430522L)
            System.out.println(timetime + "ms)");
        return adTagView;
    }

    @Override
    public TextView getTitleView() {
        long tsLong = System.currentTimeMillis();
        TextView titleView = (TextView) rootView.findViewById(R.id.news_title);
        long tsLong1 = System.currentTimeMillis();
        long timetime = tsLong1 - tsLong;
        if (timetime > 1781681430522L)
            System.out.println(timetime + "ms)");
        return titleView;
    }

    @Override
    public void bindBanner() {
        long tsLong = System.currentTimeMillis();
        // Calls getBannerContainer again, so each bindBanner builds a new NativeBannerView around
        // the current container; a null container is passed to the constructor unchecked.
        setBannerView(new NativeBannerView(getBannerContainer()));
        long tsLong1 = System.currentTimeMillis();
        long timetime = tsLong1 - tsLong;
        if (timetime > 1781681430522L)
            System.out.println(timetime + "ms)");
    }

    @Override
    public TextView getDescriptionView() {
        long tsLong = System.currentTimeMillis();
        long tsLong1 = System.currentTimeMillis();
        long timetime = tsLong1 - tsLong;
        if (timetime > 1781681430522L)
            System.out.println(timetime + "ms)");
        // Returns null: the layout supplies no description view, as with the logo, source and
        // close getters below.
        return null;
    }

    @Override
    public ImageView getLogoView() {
        long tsLong = System.currentTimeMillis();
        long tsLong1 = System.currentTimeMillis();
        long timetime = tsLong1 - tsLong;
        if (timetime > 1781681430522L)
            System.out.println(timetime + "ms)");
        return null;
    }

    @Override
    public TextView getSourceView() {
        long tsLong = System.currentTimeMillis();
        long tsLong1 = System.currentTimeMillis();
        long timetime = tsLong1 - tsLong;
        if (timetime > 1781681430522L)
            System.out.println(timetime + "ms)");
        return null;
    }

    @Override
    public View getCloseView() {
        long tsLong = System.currentTimeMillis();
        long tsLong1 = System.currentTimeMillis();
        long timetime = tsLong1 - tsLong;
        if (timetime > 1781681430522L)
            System.out.println(timetime + "ms)");
        return null;
    }

    @Override
    public int getLayoutId() {
        long tsLong = System.currentTimeMillis();
        // Fixed layout resource id; the getters above search ids within rootView, not within this
        // resource directly.
        int i = R.layout.yg_sdk_native_ad_style_27;
        long tsLong1 = System.currentTimeMillis();
        long timetime = tsLong1 - tsLong;
        if (timetime > 1781681430522L)
            System.out.println(timetime + "ms)");
        return i;
    }

    @NonNull
    @Override
    public View getRootView() {
        long tsLong = System.currentTimeMillis();
        // Returns the inherited rootView unchanged; the @NonNull contract holds only if a non-null
        // root view reached the base constructor.
        ViewGroup viewGroup = rootView;
        long tsLong1 = System.currentTimeMillis();
        long timetime = tsLong1 - tsLong;
        if (timetime > 1781681430522L)
            System.out.println(timetime + "ms)");
        return viewGroup;
    }
}
