/*
 * Resolves the ad id for one ad position from a fetched position config and hands it to a
 * listener. The config source calls onSuccess or onError. onSuccess takes the ad id of the first
 * entry in the config list. An empty or missing config and any error go through dispatchResult,
 * which uses an ad id set earlier with setAdId, if there is one, instead of reporting the error.
 * Every listener call is posted through ThreadUtil.post rather than made on the calling thread,
 * and nothing is delivered when the listener is null.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 广告位代码拉取
 */
public final class PositionConfigLoader implements AdConfigProvider {
    private final String position;
    private final BasePositionListener listener;
    /**
     * Fallback id set through setAdId; dispatchResult reads it only when its posted task runs, not
     * when the failure arrives.
     */
    private String adId;
    private String logTag;

    /**
     * @param position 广告位
     * @param listener 请求广告代码的监听器
     */
    public PositionConfigLoader(String position, BasePositionListener listener) {
        this.position = position;
        this.listener = listener;
    }

    /**
     * Delivers a failure outcome. If the stored adId is non-empty, the listener gets
     * onAdIdLoaded(adId) and never sees the error; otherwise it gets onError(code, errorMsg). The
     * check runs inside the posted task, so a setAdId call made before that task runs still takes
     * effect.
     */
    private void dispatchResult(int code, String errorMsg) {
        long start = System.currentTimeMillis();
        if (this.listener == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1781681430388L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                long runStart = System.currentTimeMillis();
                if (TextUtils.isEmpty(PositionConfigLoader.this.adId)) {
                    PositionConfigLoader.this.listener.onError(code, errorMsg);
                } else {
                    PositionConfigLoader.this.listener.onAdIdLoaded(PositionConfigLoader.this.adId);
                }
                long runElapsed = System.currentTimeMillis() - runStart;
                if (runElapsed > 1781681430388L) {
                    System.out.println(runElapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430388L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void onError(int code, String errorMsg) {
        long start = System.currentTimeMillis();
        LogHelper.error(this.logTag, this.position + errorMsg);
        // Reports the failure for this position, with empty strings in the two middle arguments,
        // before the listener is told.
        EventTracker2.getInstance(AppSdk.getApplicationContext()).reportSceneAd(3, this.position, "", "", errorMsg);
        dispatchResult(code, errorMsg);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430388L) {
            System.out.println(elapsed + "");
        }
    }

    public void setAdId(String id) {
        long start = System.currentTimeMillis();
        this.adId = id;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430388L) {
            System.out.println(elapsed + "");
        }
    }

    public void setLogTag(String tag) {
        long start = System.currentTimeMillis();
        this.logTag = tag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430388L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void onSuccess(PositionConfigBean positionConfigBean) {
        long start = System.currentTimeMillis();
        // A null bean, a null list and an empty list all count as failure with code -1, which can
        // still end in onAdIdLoaded when a fallback adId was set.
        if (positionConfigBean == null || positionConfigBean.getAdConfig() == null || positionConfigBean.getAdConfig().isEmpty()) {
            LogHelper.error(this.logTag, this.position + StringDecoder.decode(""));
            dispatchResult(-1, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1781681430388L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        LogHelper.debug(this.logTag, this.position + StringDecoder.decode(""));
        // Only the first config entry is used and later entries are ignored; the id stays local
        // and is not written to the adId field.
        final String adId = positionConfigBean.getAdConfig().get(0).getAdId();
        if (this.listener != null) {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    long runStart = System.currentTimeMillis();
                    PositionConfigLoader.this.listener.onAdIdLoaded(adId);
                    long runElapsed = System.currentTimeMillis() - runStart;
                    if (runElapsed > 1781681430388L) {
                        System.out.println(runElapsed + "");
                    }
                }
            });
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430388L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Subclasses receive the id through onAdIdLoaded, because onSuccess is final and does nothing.
     * They may override onError, which by default ignores failures.
     */
    public static abstract class BasePositionListener implements AdConfigProvider {
        @Override
        @Deprecated
        public final void onSuccess(PositionConfigBean positionConfigBean) {
            long start = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1781681430388L) {
                System.out.println(elapsed + "");
            }
        }

        @Override
        public void onError(int code, String errorMsg) {
            long start = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1781681430388L) {
                System.out.println(elapsed + "");
            }
        }

        public abstract void onAdIdLoaded(String adId);
    }
}
