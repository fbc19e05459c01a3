/*
 * Native ad template for layout style 4. It names the layout and looks up the title, info and
 * close views in rootView; icon, description, logo and banner container are reported as absent
 * (null). setNativeDate lets the base class handle the ad first, then fills the multiple-image
 * container with the ad's image URLs. Each URL goes to one ImageView child, loaded through the
 * shared ImageLoader.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

import java.util.List;

/**
 * 信息流广告样式4
 */
public class NativeAdViewStyle4 extends AdTemplateBase {

    public NativeAdViewStyle4(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    //绑定图片
    private void bindImages(LinearLayout imgContainer, List<String> imageUrls) {
                long start_ = System.currentTimeMillis();
// A null or empty list hides the whole image container.
if (imageUrls == null || imageUrls.isEmpty()) {
            ViewUtils2.hide(imgContainer);
			long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430523L) {System.out.println(duration_ + "ms)");}
            return;
        }

        // Binds only as many images as there are both URLs and child views. With 5 URLs and 3
        // children, 3 images show. With 2 URLs and 3 children, the third child is not touched.
        int imgCount = Math.min(imageUrls.size(), imgContainer.getChildCount());
        for (int idx = 0; idx < imgCount; idx++) {
            // Every child of the container must be an ImageView, or this cast throws
            // ClassCastException.
            ImageView img = (ImageView) imgContainer.getChildAt(idx);
            if (idx < imgContainer.getChildCount()) {
                ViewUtils2.show(img);
                ImageLoader.getInstance().displayImage(imageUrls.get(idx), img, DisplayOptions.defaultOptions());
            } else {
                img.setVisibility(View.INVISIBLE);
            }
        }
        // The container is shown only after its children are bound.
        ViewUtils2.show(imgContainer);
		long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430523L) {System.out.println(duration_ + "ms)");}
    }

    @Override
    public ViewGroup getBannerContainer() {
                long start_ = System.currentTimeMillis();
try{return null;}finally{long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430523L) {System.out.println(duration_ + "ms)");}}
    }

    @Override
    public void setNativeDate(AbstractNativeAd<?> nativeDate) {
                long start_ = System.currentTimeMillis();
super.setNativeDate(nativeDate);
        // Runs after the base class has handled the ad. A layout without this container simply
        // gets no images, and nativeDate must be non-null.
        LinearLayout imageContainer = rootView.findViewById(R.id.multiple_img_container);
        if (imageContainer != null) {
            bindImages(imageContainer, nativeDate.getImageUrls());
        }
		long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430523L) {System.out.println(duration_ + "ms)");}
    }

    @Override
    public TextView getTitleView() {
                long start_ = System.currentTimeMillis();
// findViewById returns null when the layout has no view with this id.
try{return rootView.findViewById(R.id.news_title);}finally{long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430523L) {System.out.println(duration_ + "ms)");}}
    }

    @Override
    public ImageView getIconView() {
                long start_ = System.currentTimeMillis();
try{return null;}finally{long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430523L) {System.out.println(duration_ + "ms)");}}
    }

    @Override
    public int getLayoutId() {
                long start_ = System.currentTimeMillis();
// Its layout must contain the news_title, news_info, close_btn and multiple_img_container ids that
// the getters look up.
try{return R.layout.yg_sdk_native_ad_style_4;}finally{long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430523L) {System.out.println(duration_ + "ms)");}}
    }

    @NonNull
    @Override
    public View getContainerView() {
                long start_ = System.currentTimeMillis();
try{return rootView;}finally{long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430523L) {System.out.println(duration_ + "ms)");}}
    }

    @Override
    public TextView getDescriptionView() {
                long start_ = System.currentTimeMillis();
try{return null;}finally{long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430523L) {System.out.println(duration_ + "ms)");}}
    }

    @Override
    public TextView getInfoView() {
                long start_ = System.currentTimeMillis();
try{return rootView.findViewById(R.id.news_info);}finally{long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430523L) {System.out.println(duration_ + "ms)");}}
    }

    @Override
    public ImageView getAdLogoView() {
                long start_ = System.currentTimeMillis();
try{return null;}finally{long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430523L) {System.out.println(duration_ + "ms)");}}
    }

    @Override
    public View getCloseButton() {
                long start_ = System.currentTimeMillis();
// Looks up the close button by id and returns it as a plain View.
try{return (View)rootView.findViewById(R.id.close_btn);}finally{long duration_  = System.currentTimeMillis() - start_;
 if (duration_  > 1781681430523L) {System.out.println(duration_ + "ms)");}}
    }

}
