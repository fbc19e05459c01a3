/*
 * Holds the options for one ad request: a banner container view, cache flags, video button colors
 * and tips, a custom render factory, a scene string and a coin amount. It also holds a JSON object
 * of event data that builds up over time. Callers set options through plain setters, add event
 * data with mergeEventData and addEventFlag, and drop it with clearEventData. copy makes a shallow
 * duplicate for a follow-up request and carries the event data forward only when
 * keepEventDataInNextRequest is true, so by default the next request starts without it.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestConfig {
    private boolean loadPassHighPool = false;

    private ViewGroup bannerContainer;
    private boolean useCache;
    private boolean forceCache;
    private boolean displayMarquee;
    private String videoTips;
    private int[] drawVideoBtnColors;
    private int drawVideoBtnTextColor;
    private CusStyleRenderFactory cusStyleRenderFactory;
    private boolean showTTSplashAnim = false;
    private String adScene;
    private boolean keepEventDataInNextRequest = false;

    /**
     * Null means there is no event data. It may be the very object a caller passed to
     * mergeEventData, so edits made here also show up in the caller's object.
     */
    private JSONObject eventDataJsonObject;

    private double wblCoin;
    private boolean useLocalConfigFirst = false;

    @NonNull
    public AdRequestConfig copy() {
        // Fields are assigned one by one. Reference fields such as bannerContainer,
        // drawVideoBtnColors and cusStyleRenderFactory are shared rather than duplicated, so
        // changing the color array through one config changes it for the other.
        AdRequestConfig copy = new AdRequestConfig();
        copy.bannerContainer = bannerContainer;
        copy.useCache = useCache;
        copy.forceCache = forceCache;
        copy.displayMarquee = displayMarquee;
        copy.videoTips = videoTips;
        copy.drawVideoBtnColors = drawVideoBtnColors;
        copy.drawVideoBtnTextColor = drawVideoBtnTextColor;
        copy.cusStyleRenderFactory = cusStyleRenderFactory;
        copy.showTTSplashAnim = showTTSplashAnim;
        copy.adScene = adScene;
        copy.loadPassHighPool = loadPassHighPool;
        copy.keepEventDataInNextRequest = keepEventDataInNextRequest;
        copy.wblCoin = wblCoin;
        // Without the flag, the copy's event data stays null. With it, both configs point at one
        // JSONObject, so a later merge or flag on either one is seen by both.
        if (keepEventDataInNextRequest) {
            copy.eventDataJsonObject = eventDataJsonObject;
        }
        return copy;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public boolean isForceCache() {
        return forceCache;
    }

    public void setForceCache(boolean forceCache) {
        this.forceCache = forceCache;
    }

    public boolean isDisplayMarquee() {
        return displayMarquee;
    }

    public void setDisplayMarquee(boolean disPlayMarquee) {
        this.displayMarquee = disPlayMarquee;
    }

    public String getVideoTips() {
        return videoTips;
    }

    public void setVideoTips(String videoTips) {
        this.videoTips = videoTips;
    }

    /**
     * Returns the stored array itself, so writing to its elements changes this config.
     */
    public int[] getDrawVideoBtnColors() {
        return drawVideoBtnColors;
    }

    public void setDrawVideoBtnColors(int[] drawVideoBtnColors) {
        this.drawVideoBtnColors = drawVideoBtnColors;
    }

    public int getDrawVideoBtnTextColor() {
        return drawVideoBtnTextColor;
    }

    public void setDrawVideoBtnTextColor(int drawVideoBtnTextColor) {
        this.drawVideoBtnTextColor = drawVideoBtnTextColor;
    }

    public CusStyleRenderFactory getCusStyleRenderFactory() {
        return cusStyleRenderFactory;
    }

    public void setCusStyleRenderFactory(CusStyleRenderFactory cusStyleRenderFactory) {
        this.cusStyleRenderFactory = cusStyleRenderFactory;
    }

    public boolean isShowTTSplashAnim() {
        return showTTSplashAnim;
    }

    public void setShowTTSplashAnim(boolean showTTSplashAnim) {
        this.showTTSplashAnim = showTTSplashAnim;
    }

    public String getAdScene() {
        return adScene;
    }

    public void setAdScene(String adScene) {
        this.adScene = adScene;
    }

    public boolean isLoadPassHighPool() {
        return loadPassHighPool;
    }

    public void setLoadPassHighPool(boolean loadPassHighPool) {
        this.loadPassHighPool = loadPassHighPool;
    }

    public boolean isKeepEventDataInNextRequest() {
        return keepEventDataInNextRequest;
    }

    public void setKeepEventDataInNextRequest(boolean keepEventDataInNextRequest) {
        this.keepEventDataInNextRequest = keepEventDataInNextRequest;
    }

    public JSONObject getEventDataJsonObject() {
        return eventDataJsonObject;
    }

    public void mergeEventData(JSONObject eventData) {
        // On the first merge the argument is adopted by reference rather than copied; a null
        // argument leaves the field null and the next merge adopts again.
        if (eventDataJsonObject == null) {
            eventDataJsonObject = eventData;
        } else {
            // Later merges go through AnalyticsUtils.copyJson, with the incoming object as the
            // first argument and the held object as the second.
            AnalyticsUtils.copyJson(eventData, eventDataJsonObject);
        }
    }

    public void clearEventData() {
        eventDataJsonObject = null;
    }

    public double getWblCoin() {
        return wblCoin;
    }

    public void setWblCoin(double wblCoin) {
        this.wblCoin = wblCoin;
    }

    /**
     * Has the same effect as setWblCoin; both write the one wblCoin field.
     */
    public void setWblCoinValue(double wblCoin) {
        this.wblCoin = wblCoin;
    }

    public boolean isUseLocalConfigFirst() {
        return useLocalConfigFirst;
    }

    public void setUseLocalConfigFirst(boolean useLocalConfigFirst) {
        this.useLocalConfigFirst = useLocalConfigFirst;
    }

    public void addEventFlag() {
        // Creates the event object on demand, so the flag can be set even before any merge has
        // happened.
        if (eventDataJsonObject == null) {
            eventDataJsonObject = new JSONObject();
        }
        try {
            eventDataJsonObject.put(StringDecoder.decode(""), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
