/*
 * Wraps a platform ad object of type T and gives views one common surface for it: subclasses
 * supply content through the abstract getters, while this base turns ad events into listener
 * callbacks and manages click-view registration. Exposure, click, error and close callbacks are
 * routed through ThreadUtil, and each one silently does nothing when no listener is set. Click
 * views are registered at most once per instance, either by an explicit registerClicks call or by
 * the delayed fallback that handleClick schedules.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NativeAdData<T> {
    /**
     * Becomes true on the first registerClicks call and is never reset, so it decides whether
     * registerClickViews runs at all.
     */
    private boolean hasRendered;
    public static final String decodedKey = StringDecoder.decode("");
    public Handler mainHandler;
    public T adObject;
    public AdListener2 adListener;

    public List<String> names;

    public NativeAdData(T object, @Nullable AdListener2 adListener) {
        adObject = object;
        this.setAdListener(adListener);
        // Bound to the main looper, so the delayed click fallback runs on the UI thread, and
        // registerClicks can cancel it by clearing this handler.
        mainHandler = new Handler(Looper.getMainLooper());
        hasRendered = false;
    }

    public void setAdListener(AdListener2 mAdListener) {
        this.adListener = mAdListener;
    }

    @Nullable
    public AdListener2 getAdListener() {
        return this.adListener;
    }

    private void notifyAdExposed() {
        if (adListener != null) {
            adListener.onAdExposed();
        }
    }

    private void notifyAdClicked() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    private void notifyAdError(ErrorResult errorResult) {
        if (adListener != null) {
            // Only listeners of the AdListener subtype receive the ErrorResult; any other listener
            // gets the no-argument callback, and the error details are dropped.
            if (adListener instanceof AdListener) {
                ((AdListener) adListener).onAdError(errorResult);
            } else {
                adListener.onAdError();
            }
        }
    }

    private void notifyAdClosed() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }

    public NativeAdStyleView render;

    public void setRender(NativeAdStyleView render) {
        this.render = render;
    }

    public abstract boolean isValid();

    public void postExposure() {
        ThreadUtil.execute(this::notifyAdExposed, false);
    }

    public void postNotifyError(ErrorResult errorInfo) {
        ThreadUtil.execute(() -> notifyAdError(errorInfo), false);
    }

    public void postNotifyClicked() {
        ThreadUtil.execute(this::notifyAdClicked, false);
    }

    public void postClose() {
        ThreadUtil.execute(this::notifyAdClosed, false);
    }


    /**
     * Puts five content fields; if any put throws, the exception is swallowed and the object is
     * returned with only the fields added before the failure.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), getIconUrl());
            jsonObject.put(StringDecoder.decode(""), getSource());
            jsonObject.put(StringDecoder.decode(""), getTitle());
            jsonObject.put(StringDecoder.decode(""), getImageUrls());
            jsonObject.put(StringDecoder.decode(""), getDescription());
        } catch (JSONException ignored) {}
        return jsonObject;
    }

    /**
     * These defaults return null or do nothing until a subclass overrides them.
     */
    public String getAdUnitId() {
        return null;
    }

    public ViewGroup getAdContainer(ViewGroup parent) {
        return null;
    }

    /**
     * Default view-tag id that subclasses may override.
     */
    public int getRenderTag() {
        return R.id.tag_native_render;
    }

    public String getAdLabel() {
        return null;
    }

    public String getAdTag() {
        return null;
    }

    public void registerClickViews(@NonNull ViewGroup container, @NonNull List<View> clickableViews) {
    }

    public String getAdView() {
        return null;
    }

    public void prepareClick(@NonNull ViewGroup container, @NonNull View clickView) {
    }

    /**
     * For example, if registerClicks runs 150 ms after this call, the fallback is cancelled and
     * that call's view list is used; if nothing runs within 200 ms, only clickView is registered.
     */
    public void handleClick(@NonNull ViewGroup container, @NonNull View clickView) {
        this.prepareClick(container, clickView);
        mainHandler.postDelayed(() -> afterClickDelay(clickView, container), 200L);
    }

    // Fallback registration; cancelled when registerClicks runs before the delay ends.
    private void afterClickDelay(View clickView, ViewGroup container) {
        List<View> views = new ArrayList<>();
        views.add(clickView);
        this.registerClicks(container, views);
        LogHelper.warnWithoutTag(null, StringDecoder.decode(""));
    }

    public void registerClicks(@NonNull ViewGroup container, @NonNull List<View> clickableViews) {
        // Passing null removes every pending callback on this handler, including fallbacks queued
        // by earlier handleClick calls.
        mainHandler.removeCallbacksAndMessages(null);
        // Click views are registered only once per ad.
        if (!hasRendered) {
            hasRendered = true;
            registerClickViews(container, clickableViews);
        } else {
            // Later calls register nothing, so their clickableViews are ignored apart from this
            // log entry.
            LogHelper.warnWithoutTag(null, StringDecoder.decode(""));
        }
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getImageUrl();

    @DrawableRes
    public abstract int getIconRes();

    public abstract String getIconUrl();

    public abstract String getActionText();

    public abstract String getSource();

    public abstract List<String> getImageUrls();

    public abstract View getNativeView();

    /**
     * Abstract, so each subclass decides what rendering means for its ad type.
     */
    public abstract void render();

}
