package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/** Makes the page's own view for a native ad of a render type, or null to use the default style. */
public interface CusStyleRenderFactory {
    NativeAdStyleView create(int renderType, Context context, ViewGroup parent, AbstractNativeAd<?> adResource);
}
