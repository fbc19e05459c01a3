/*
 * Fetches one draw ad through KsAdSDK, keeps it with an interaction listener that forwards clicks
 * and shows to the shared AdListener, and later attaches its view to the banner container. Control
 * runs loadAd, then runWhenReady, then loadDrawAd2, whose SDK callback either stores the ad and
 * listener and signals onAdLoaded, or sends the failure through handleDrawAdFailure and
 * reportLoadError. renderInto adds nothing until that callback has stored an ad, so it has to
 * follow a successful load. The static helpers read or write the loader's fields from inside the
 * anonymous listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class DrawAdLoader extends AbstractBidAd {
    /**
     * Set only in onDrawAdLoad through setDrawAd and null until then, which is what makes an early
     * renderInto call add nothing.
     */
    private KsDrawAd drawAd;
    /**
     * Built and attached in onDrawAdLoad; renderInto attaches this same object again before adding
     * the view.
     */
    private KsDrawAd.AdInteractionListener interactionListener;

    /**
     * Everything goes to AbstractBidAd; tag, accountName, adListener and adContainer used below
     * are inherited fields.
     */
    public DrawAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String sourceTag) {
        super(context, adRequest, positionConfigItem, adListener, adContainer, sourceTag);
    }

    /**
     * Returns true in every case without looking at drawAd, so this answer does not show whether a
     * load has finished; renderInto makes its own checks.
     */
    @Override
    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return true;
    }

    /**
     * Adds the ad view only when all five conditions hold and otherwise returns without doing
     * anything; for example, before onDrawAdLoad has run, drawAd is null and nothing is added.
     */
    @Override
    public void renderInto(Activity activity) {
        long startTime = System.currentTimeMillis();
        // The getParent() == null test stops a view that is already attached from being added
        // again, since Android's addView throws IllegalStateException for a child that already has
        // a parent; a second renderInto call therefore does nothing.
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null && adContainer != null && adContainer.getBannerContainer() != null) {
            LogHelper.debug(tag, StringDecoder.decode("") + accountName);
            // Attaches the listener stored by onDrawAdLoad once more just before the view goes on
            // screen.
            drawAd.setAdInteractionListener(interactionListener);
            adContainer.getBannerContainer().addView(drawAd.getDrawView(activity));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
    }

    /**
     * Does not load directly: the request is handed to runWhenReady, so the SDK call happens when
     * that inherited method runs the task, and the result comes back later through the listener in
     * loadDrawAd2.
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        runWhenReady(() -> loadDrawAd2());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
    }

    /**
     * Builds the request from createSceneBuilder and returns at once; the outcome comes back later
     * through onError or onDrawAdLoad.
     */
    private void loadDrawAd2() {
        long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadDrawAd(createSceneBuilder().build(), new KsLoadManager.DrawAdListener() {
            // Error path: handleDrawAdFailure runs first, then reportLoadError gets the code and
            // message joined into one string.
            @Override
            public void onError(int code, String msg) {
                long startTime = System.currentTimeMillis();
                LogHelper.error(getErrorTag(DrawAdLoader.this), StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                onDrawAdFailed(DrawAdLoader.this);
                notifyError(DrawAdLoader.this, code + StringDecoder.decode("") + msg);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681432543L) System.out.println(elapsed + "");
            }

            // Only the first element is used and any further ads are ignored. A null list, an
            // empty list or a null first entry all take the else branch, which calls the same two
            // failure handlers that onError does.
            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                long startTime = System.currentTimeMillis();
                LogHelper.error(getLoadTag(DrawAdLoader.this), StringDecoder.decode(""));
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    setDrawAd(DrawAdLoader.this, list.get(0));
                    // The extras are read from the ad stored one line above, so setDrawAd has to
                    // run before this line.
                    setExtras(getDrawAd(DrawAdLoader.this).getMediaExtraInfo());
                    // Only clicks and shows are passed on to adListener; the five video callbacks
                    // just write a log line under the loader's tag.
                    setInteractionListener(DrawAdLoader.this, new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            long startTime = System.currentTimeMillis();
                            LogHelper.info(getClickTag(DrawAdLoader.this), StringDecoder.decode(""));
                            // getCallbackOrNull and getClickCallback both return adListener, so
                            // this check guards the same object that is called next; with no
                            // listener the click is only logged.
                            if (getCallbackOrNull(DrawAdLoader.this) != null) {
                                getClickCallback(DrawAdLoader.this).onAdClicked();
                            }
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681432543L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onAdShow() {
                            long startTime = System.currentTimeMillis();
                            LogHelper.info(getShowTag(DrawAdLoader.this), StringDecoder.decode(""));
                            // As with clicks, a null adListener means the show is logged but not
                            // passed on.
                            if (getShowCallbackOrNull(DrawAdLoader.this) != null) {
                                getShowCallback(DrawAdLoader.this).onShow();
                            }
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681432543L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onVideoPlayStart() {
                            long startTime = System.currentTimeMillis();
                            LogHelper.info(getVideoStartTag(DrawAdLoader.this), StringDecoder.decode(""));
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681432543L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            long startTime = System.currentTimeMillis();
                            LogHelper.info(getTag(DrawAdLoader.this), StringDecoder.decode(""));
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681432543L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onVideoPlayPause() {
                            long startTime = System.currentTimeMillis();
                            LogHelper.info(getVideoPauseTag(DrawAdLoader.this), StringDecoder.decode(""));
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681432543L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onVideoPlayResume() {
                            long startTime = System.currentTimeMillis();
                            LogHelper.info(getDefaultTag(DrawAdLoader.this), StringDecoder.decode(""));
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681432543L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onVideoPlayError() {
                            long startTime = System.currentTimeMillis();
                            LogHelper.info(getVideoErrorTag(DrawAdLoader.this), StringDecoder.decode(""));
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1781681432543L) System.out.println(elapsed + "");
                        }
                    });
                    // The listener is attached as soon as it exists, before adListener hears about
                    // the load.
                    getDrawAd(DrawAdLoader.this).setAdInteractionListener(getInteractionListener(DrawAdLoader.this));
                    // onAdLoaded fires only after drawAd, the extras and the listener are all set,
                    // so a listener that calls renderInto from it finds an ad to add.
                    if (getCallback(DrawAdLoader.this) != null) {
                        getLoadCallback(DrawAdLoader.this).onAdLoaded();
                    }
                } else {
                    onNoDrawAd(DrawAdLoader.this);
                    notifyLoadFailed(DrawAdLoader.this, StringDecoder.decode(""));
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681432543L) System.out.println(elapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
    }

    /**
     * onNoDrawAd and onDrawAdFailed both just call handleDrawAdFailure; the empty-result branch
     * uses the first and the SDK error path uses the second.
     */
    public static void onNoDrawAd(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.handleDrawAdFailure();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
    }

    public static void onDrawAdFailed(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.handleDrawAdFailure();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
    }

    /**
     * notifyError and notifyLoadFailed both forward to reportLoadError in the same way.
     */
    public static void notifyError(DrawAdLoader loader, String error) {
        long startTime = System.currentTimeMillis();
        loader.reportLoadError(error);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
    }

    public static void notifyLoadFailed(DrawAdLoader loader, String error) {
        long startTime = System.currentTimeMillis();
        loader.reportLoadError(error);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
    }

    /**
     * Every tag getter here returns loader.tag unchanged, so log lines from all the callbacks
     * share one tag.
     */
    public static String getVideoErrorTag(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String log = loader.tag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return log;
    }

    public static String getClickTag(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String log = loader.tag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return log;
    }

    /**
     * Every AdListener getter returns the same loader.adListener field; getCallbackOrNull and
     * getShowCallbackOrNull do nothing more than the plain getters.
     */
    public static AdListener getLoadCallback(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener returnValue = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return returnValue;
    }

    public static String getTag(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String log = loader.tag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return log;
    }

    public static AdListener getClickCallback(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener returnValue = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return returnValue;
    }

    /**
     * Returns the listener stored by setInteractionListener, or null before onDrawAdLoad has run.
     */
    public static KsDrawAd.AdInteractionListener getInteractionListener(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        KsDrawAd.AdInteractionListener returnValue = loader.interactionListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return returnValue;
    }

    public static String getShowTag(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String log = loader.tag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return log;
    }

    public static AdListener getCallback(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener returnValue = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return returnValue;
    }

    public static String getVideoPauseTag(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String log = loader.tag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return log;
    }

    public static String getDefaultTag(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String log = loader.tag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return log;
    }

    public static AdListener getShowCallbackOrNull(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener returnValue = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return returnValue;
    }

    public static AdListener getShowCallback(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener returnValue = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return returnValue;
    }

    public static String getErrorTag(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String log = loader.tag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return log;
    }

    /**
     * Stores the listener and returns the argument; onDrawAdLoad ignores the returned value.
     */
    public static KsDrawAd.AdInteractionListener setInteractionListener(DrawAdLoader loader, KsDrawAd.AdInteractionListener listener) {
        long startTime = System.currentTimeMillis();
        loader.interactionListener = listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return listener;
    }

    /**
     * Works the same way as setInteractionListener: it stores the ad and returns it, and the
     * caller does not use the result.
     */
    public static KsDrawAd setDrawAd(DrawAdLoader loader, KsDrawAd ad) {
        long startTime = System.currentTimeMillis();
        loader.drawAd = ad;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return ad;
    }

    public static AdListener getCallbackOrNull(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener returnValue = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return returnValue;
    }

    /**
     * Reads drawAd directly, so the result is null until onDrawAdLoad stores an ad.
     */
    public static KsDrawAd getDrawAd(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        KsDrawAd returnValue = loader.drawAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return returnValue;
    }

    public static String getLoadTag(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String log = loader.tag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return log;
    }

    public static String getVideoStartTag(DrawAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String log = loader.tag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return log;
    }

    /**
     * Reads a field of the KsDrawAd by reflection, using a name from StringDecoder, and casts it
     * to AdTemplate; a missing field or a wrong type comes out as the declared Throwable. Returns
     * the first AdInfo in adInfoList, or null when the template is null or the list is empty, and
     * callers receive it as Object.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(drawAd).field(StringDecoder.decode("")).get();
        AdInfo adInfo = null;
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681432543L) System.out.println(elapsed + "");
        return adInfo;
    }
}
