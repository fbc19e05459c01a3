/*
 * Builds a native ad view for an integer style code through two parallel builders: one returns
 * NativeAdStyleView layouts and the other returns NativeAdView2 layouts, and each falls back to
 * its own view for codes it does not match. Before looking at the style, either builder can call
 * hasNoNativeContent. When the ad has neither images nor a media view, the builder returns a fixed
 * layout whatever the style. The two public wrappers call the builders with that check turned on.
 * Every method times itself with System.currentTimeMillis and prints the elapsed milliseconds only
 * above a fixed threshold, and the class keeps no state, so calls may come in any order.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.talratra.guang.pack.view.style.NativeAdStyle29;

/**
 * Holds only static methods and no fields. Each call returns a newly constructed view built from
 * the given context and root view, so nothing is cached or shared between calls.
 */
public class NativeAdViewFactory {

    /**
     * Returns a NativeAdView2 through createNativeAdView with the no-content check forced on. An
     * ad with no images and no media view therefore yields NativeAdStyle16View whatever style is
     * passed. The nested call keeps its own timer, so a slow construction can be printed twice,
     * once from inside and once here.
     */
    public static NativeAdView2 createTimedNativeAdView(int style, Context context, ViewGroup rootView, AbstractNativeAd<?> nativeDate) {
        // The timer starts before the delegation, so the measured span includes the inner method's
        // own timing and any printing it does.
        long startTime = System.currentTimeMillis();
        // Passing true means the content check runs whenever nativeDate is non-null; a null
        // nativeDate goes straight to the style lookup.
        NativeAdView2 view = createNativeAdView(style, context, rootView, nativeDate, true);
        // This is wall-clock time, so a clock adjustment during the call can make elapsed negative
        // or inflated; treat the figure as approximate.
        long elapsed = System.currentTimeMillis() - startTime;
        // Printing happens only when elapsed is strictly above the threshold. The output is the
        // number followed by "ms)", so 12 elapsed milliseconds would print as "12ms)".
        if (elapsed > 1781681430516L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    /**
     * Maps a style code to a NativeAdStyleView layout. With useDefaultNoBannerView true and a
     * non-null ad that has no images and no media view, NativeAdStyle15View is returned before the
     * style is read. The nested default branches switch again on the same style and repeat no case
     * label, so together they act as one lookup table. A code matched by none of them, such as 0,
     * 6 or 25, ends at NativeAdStyleDefaultView.
     */
    public static NativeAdStyleView createStyledNativeAdView(int style, Context context, ViewGroup rootView, AbstractNativeAd<?> nativeDate, boolean useDefaultNoBannerView) {
        // Started before the content check so the measured time also covers hasNoNativeContent.
        long startTime = System.currentTimeMillis();
        // The null test must come first because hasNoNativeContent dereferences nativeDate without
        // checking. For example, an ad with an empty image list and no media view asking for style
        // 40 still gets NativeAdStyle15View here.
        if (useDefaultNoBannerView && nativeDate != null && hasNoNativeContent(nativeDate)) {
            NativeAdStyle15View view = new NativeAdStyle15View(context, rootView);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430515L) {
                System.out.println(elapsed + "ms)");
            }
            return view;
        } else {
            // First tier of codes: 1, 3, 4, 10, 11, 13, 14 and 15. Anything else drops into the
            // nested switch under default.
            switch (style) {
                case 1: {
                    NativeAdStyle1View view = new NativeAdStyle1View(context, rootView);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430515L) {
                        System.out.println(elapsed + "ms)");
                    }
                    return view;
                }
                // Style 3 builds NativeAdStyle4View, the same class that style 4 uses for its
                // single-image case.
                case 3: {
                    NativeAdStyle4View view = new NativeAdStyle4View(context, rootView);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430515L) {
                        System.out.println(elapsed + "ms)");
                    }
                    return view;
                }
                // Worked cases: an image list with three entries gives NativeAdViewStyle4. A list
                // with one entry, an empty list, a null list or a null nativeDate all give
                // NativeAdStyle4View. The null checks are ordered so size() is reached only on a
                // non-null list.
                case 4: {
                    // More than one image selects the multi-image layout
                    if (nativeDate != null && nativeDate.getImageList() != null && nativeDate.getImageList().size() > 1) {
                        NativeAdViewStyle4 view = new NativeAdViewStyle4(context, rootView);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1781681430515L) {
                            System.out.println(elapsed + "ms)");
                        }
                        return view;
                    } else {
                        NativeAdStyle4View view = new NativeAdStyle4View(context, rootView);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1781681430515L) {
                            System.out.println(elapsed + "ms)");
                        }
                        return view;
                    }
                }
                // Style 10 builds NativeAdView. Like every class returned here, it must be
                // assignable to NativeAdStyleView or the method would not compile.
                case 10: {
                    NativeAdView view = new NativeAdView(context, rootView);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430515L) {
                        System.out.println(elapsed + "ms)");
                    }
                    return view;
                }
                case 11: {
                    NativeAdStyle11View view = new NativeAdStyle11View(context, rootView);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430515L) {
                        System.out.println(elapsed + "ms)");
                    }
                    return view;
                }
                case 13: {
                    NativeAdStyle13View view = new NativeAdStyle13View(context, rootView);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430515L) {
                        System.out.println(elapsed + "ms)");
                    }
                    return view;
                }
                case 14: {
                    NativeAdStyle14View view = new NativeAdStyle14View(context, rootView);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430515L) {
                        System.out.println(elapsed + "ms)");
                    }
                    return view;
                }
                // Style 15 returns the same class as the no-content branch above. For an ad
                // without images or media, asking for style 15 and triggering the content check
                // lead to the same layout type.
                case 15: {
                    NativeAdStyle15View view = new NativeAdStyle15View(context, rootView);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430515L) {
                        System.out.println(elapsed + "ms)");
                    }
                    return view;
                }
                // Second tier of codes: 21 to 24.
                default:
                    switch (style) {
                        // Styles 21 and 22 share NativeAdStyle21View and differ only in the third
                        // constructor argument: 21 passes 3 and 22 passes 2.
                        case 21: {
                            NativeAdStyle21View view = new NativeAdStyle21View(context, rootView, 3);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681430515L) {
                                System.out.println(elapsed + "ms)");
                            }
                            return view;
                        }
                        case 22: {
                            NativeAdStyle21View view = new NativeAdStyle21View(context, rootView, 2);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681430515L) {
                                System.out.println(elapsed + "ms)");
                            }
                            return view;
                        }
                        // Styles 23 and 24 share NativeAdStyle23View with the pairing reversed
                        // from 21/22: 23 passes 2 and 24 passes 3.
                        case 23: {
                            NativeAdStyle23View view = new NativeAdStyle23View(context, rootView, 2);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681430515L) {
                                System.out.println(elapsed + "ms)");
                            }
                            return view;
                        }
                        case 24: {
                            NativeAdStyle23View view = new NativeAdStyle23View(context, rootView, 3);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681430515L) {
                                System.out.println(elapsed + "ms)");
                            }
                            return view;
                        }
                        default:
                            // Third tier, covering every code from 34 through 49 with no gaps.
                            switch (style) {
                                case 34: {
                                    NativeAdStyle34View view = new NativeAdStyle34View(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430515L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                case 35: {
                                    NativeAdStyle35View view = new NativeAdStyle35View(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430516L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                case 36: {
                                    NativeAdStyle36View view = new NativeAdStyle36View(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430516L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                case 37: {
                                    NativeAdStyle37View view = new NativeAdStyle37View(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430516L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                case 38: {
                                    NativeAdStyle38View view = new NativeAdStyle38View(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430516L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                case 39: {
                                    NativeAdStyle39View view = new NativeAdStyle39View(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430516L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                case 40: {
                                    NativeAdStyle40View view = new NativeAdStyle40View(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430516L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                case 41: {
                                    NativeAdStyle41View view = new NativeAdStyle41View(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430516L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                case 42: {
                                    NativeAdStyle42View view = new NativeAdStyle42View(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430516L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                case 43: {
                                    NativeAdStyle43View view = new NativeAdStyle43View(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430516L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                case 44: {
                                    NativeAdStyle44View view = new NativeAdStyle44View(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430516L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                case 45: {
                                    NativeAdStyle45View view = new NativeAdStyle45View(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430516L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                case 46: {
                                    NativeAdStyle46View view = new NativeAdStyle46View(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430516L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                // Style 47 builds NativeAdStyle25View2. Code 25 itself is not
                                // matched anywhere in this method and ends at the default view;
                                // only createNativeAdView maps 25.
                                case 47: {
                                    NativeAdStyle25View2 view = new NativeAdStyle25View2(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430516L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                // Styles 48 and 49 build classes whose names lack the View suffix.
                                // They still have to satisfy the NativeAdStyleView return type.
                                case 48: {
                                    NativeBannerAd view = new NativeBannerAd(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430516L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                case 49: {
                                    NewsNativeAdRenderer view = new NewsNativeAdRenderer(context, rootView);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1781681430516L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                    return view;
                                }
                                default:
                                    // Last tier: only 55, 56 and 57 match. Codes 50 to 54 and
                                    // everything above 57 fall to the default view.
                                    switch (style) {
                                        case 55: {
                                            NativeAdStyle55View view = new NativeAdStyle55View(context, rootView);
                                            long elapsed = System.currentTimeMillis() - startTime;
                                            if (elapsed > 1781681430516L) {
                                                System.out.println(elapsed + "ms)");
                                            }
                                            return view;
                                        }
                                        case 56: {
                                            NativeAdStyle56View view = new NativeAdStyle56View(context, rootView);
                                            long elapsed = System.currentTimeMillis() - startTime;
                                            if (elapsed > 1781681430516L) {
                                                System.out.println(elapsed + "ms)");
                                            }
                                            return view;
                                        }
                                        // Style 57 builds NativeAdStyle29 from the
                                        // com.talratra.guang.pack.view.style package. No style number
                                        // here maps to 29.
                                        case 57: {
                                            NativeAdStyle29 view = new NativeAdStyle29(context, rootView);
                                            long elapsed = System.currentTimeMillis() - startTime;
                                            if (elapsed > 1781681430516L) {
                                                System.out.println(elapsed + "ms)");
                                            }
                                            return view;
                                        }
                                        // Catch-all for every unmatched code, including negatives,
                                        // zero and codes that only createNativeAdView maps, such
                                        // as 6 or 50. Passing a code to the wrong builder
                                        // therefore quietly yields this view rather than an error.
                                        default: {
                                            NativeAdStyleDefaultView view = new NativeAdStyleDefaultView(context, rootView);
                                            long elapsed = System.currentTimeMillis() - startTime;
                                            if (elapsed > 1781681430516L) {
                                                System.out.println(elapsed + "ms)");
                                            }
                                            return view;
                                        }
                                    }
                            }
                    }
            }
        }
    }

    /**
     * Same as calling createStyledNativeAdView with the content check forced on. This outer timer
     * wraps the inner one, so its figure includes the inner method's timing and any printing it
     * did.
     */
    public static NativeAdStyleView createDefaultStyledNativeAdView(int style, Context context, ViewGroup rootView, AbstractNativeAd<?> nativeDate) {
        long startTime = System.currentTimeMillis();
        NativeAdStyleView view = createStyledNativeAdView(style, context, rootView, nativeDate, true);
        long elapsed = System.currentTimeMillis() - startTime;
        // Same threshold test as the other methods; the printed value covers the whole delegated
        // call.
        if (elapsed > 1781681430515L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    /**
     * Counterpart of createStyledNativeAdView for NativeAdView2 layouts. It matches codes 6 to 9,
     * 16 to 20, 25, 26, 33 and 50, and uses NativeAdStyle16View as its no-content view. None of
     * these codes appears in the styled builder, so a code selects a specific layout in at most
     * one of the two methods. Any other code ends at NativeAdStyleFallbackView.
     */
    public static NativeAdView2 createNativeAdView(int style, Context context, ViewGroup rootView, AbstractNativeAd<?> nativeDate, boolean useDefaultNoBannerView) {
        long startTime = System.currentTimeMillis();
        // Guards run in the same order as in the styled builder, with the null check first. For
        // example, style 19 with an ad that has neither images nor a media view returns
        // NativeAdStyle16View, not InteractionAdView.
        if (useDefaultNoBannerView && nativeDate != null && hasNoNativeContent(nativeDate)) {
            NativeAdStyle16View view = new NativeAdStyle16View(context, rootView);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430516L) {
                System.out.println(elapsed + "ms)");
            }
            return view;
        } else {
            // First tier: codes 6 through 9. Other codes go to the nested switch under default.
            switch (style) {
                case 6: {
                    NativeAdStyle6View view = new NativeAdStyle6View(context, rootView);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430516L) {
                        System.out.println(elapsed + "ms)");
                    }
                    return view;
                }
                case 7: {
                    NativeAdStyle7View view = new NativeAdStyle7View(context, rootView);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430516L) {
                        System.out.println(elapsed + "ms)");
                    }
                    return view;
                }
                case 8: {
                    NativeAdStyle8View view = new NativeAdStyle8View(context, rootView);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430516L) {
                        System.out.println(elapsed + "ms)");
                    }
                    return view;
                }
                case 9: {
                    NativeAdStyle9View view = new NativeAdStyle9View(context, rootView);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430516L) {
                        System.out.println(elapsed + "ms)");
                    }
                    return view;
                }
                default:
                    switch (style) {
                        // Style 16 returns the same class as the no-content branch. With the check
                        // on or off, an ad without content asking for 16 gets the same layout
                        // type.
                        case 16: {
                            NativeAdStyle16View view = new NativeAdStyle16View(context, rootView);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681430516L) {
                                System.out.println(elapsed + "ms)");
                            }
                            return view;
                        }
                        case 17: {
                            NativeAdStyle17View view = new NativeAdStyle17View(context, rootView);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681430516L) {
                                System.out.println(elapsed + "ms)");
                            }
                            return view;
                        }
                        case 18: {
                            NativeAdStyle18View view = new NativeAdStyle18View(context, rootView);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681430516L) {
                                System.out.println(elapsed + "ms)");
                            }
                            return view;
                        }
                        // Styles 19 and 50 build InteractionAdView and InteractionStyle14AdView
                        // rather than numbered style views. Both must still be assignable to
                        // NativeAdView2.
                        case 19: {
                            InteractionAdView view = new InteractionAdView(context, rootView);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681430516L) {
                                System.out.println(elapsed + "ms)");
                            }
                            return view;
                        }
                        case 20: {
                            NativeAdStyle20View view = new NativeAdStyle20View(context, rootView);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681430516L) {
                                System.out.println(elapsed + "ms)");
                            }
                            return view;
                        }
                        // Style 25 here builds NativeAdStyle25View, whereas the styled builder
                        // maps 47 to the separate class NativeAdStyle25View2.
                        case 25: {
                            NativeAdStyle25View view = new NativeAdStyle25View(context, rootView);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681430516L) {
                                System.out.println(elapsed + "ms)");
                            }
                            return view;
                        }
                        case 26: {
                            NativeAdStyle26View view = new NativeAdStyle26View(context, rootView);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681430516L) {
                                System.out.println(elapsed + "ms)");
                            }
                            return view;
                        }
                        case 33: {
                            NativeAdStyle33View view = new NativeAdStyle33View(context, rootView);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681430516L) {
                                System.out.println(elapsed + "ms)");
                            }
                            return view;
                        }
                        case 50: {
                            InteractionStyle14AdView view = new InteractionStyle14AdView(context, rootView);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681430516L) {
                                System.out.println(elapsed + "ms)");
                            }
                            return view;
                        }
                        // Reached by every code not listed above, including 0, negatives and all
                        // codes only the styled builder maps, such as 1 or 40.
                        default: {
                            NativeAdStyleFallbackView view = new NativeAdStyleFallbackView(context, rootView);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681430516L) {
                                System.out.println(elapsed + "ms)");
                            }
                            return view;
                        }
                    }
            }
        }
    }

    /**
     * Returns true only when the image list is null or empty and the media view is null as well.
     * For example, an ad with an empty list but a media view returns false, and an ad with one
     * image and no media view also returns false. Callers must pass a non-null ad; both builders
     * check this before calling.
     */
    private static boolean hasNoNativeContent(@NonNull AbstractNativeAd<?> nativeDate) {
        long startTime = System.currentTimeMillis();
        // getImageList is called twice, and the null test before isEmpty keeps a null list from
        // throwing. Because && short-circuits, getMediaView is called only when the image list is
        // null or empty.
        boolean noContent = (nativeDate.getImageList() == null || nativeDate.getImageList().isEmpty()) && nativeDate.getMediaView() == null;
        long elapsed = System.currentTimeMillis() - startTime;
        // Uses the same threshold test as the builders, applied here to the content check alone.
        if (elapsed > 1781681430516L) {
            System.out.println(elapsed + "ms)");
        }
        return noContent;
    }
}
