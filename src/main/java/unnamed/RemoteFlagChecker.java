/*
 * Fetches an on/off flag from the server and caches the answer for the rest of the current day.
 * fetchFlag answers from the cache when a result loaded today exists, and otherwise asks
 * RequestClient. handleResponse stores the outcome and its time, and reset clears them. A failed
 * request reports false without caching it.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * 远程服务器开关检查器
 */
public class RemoteFlagChecker implements FlagChecker {
    private Boolean cachedResult;
    private boolean loaded = false;
    private long cachedTime = 0;

    private boolean isSameDay(long ts) {
        long currentTime = System.currentTimeMillis();
        // Days are cut at UTC midnight by rounding epoch milliseconds down to whole 86,400,000 ms
        // days, not at local midnight.
        long currentDay = currentTime - (currentTime % (1000 * 60 * 60 * 24));
        long cachedDay = ts - (ts % (1000 * 60 * 60 * 24));
        return currentDay == cachedDay;
    }

    private void handleResponse(Callback2<Boolean> callback, JSONObject response) {
        boolean flag = response.has(StringDecoder.decode("")) && response.optBoolean(StringDecoder.decode(""), false);
        loaded = true;
        cachedTime = System.currentTimeMillis();
        cachedResult = flag;
        if (callback != null) {
            callback.onSuccess(flag);
        }
    }

    @Override
    public void reset(Context context) {
        loaded = false;
        cachedTime = 0;
        cachedResult = null;
        ActivityLauncher.clear(context);
    }

    @Override
    public void fetchFlag(Callback2<Boolean> callback) {
        // With a null callback the cache is skipped and a request is still sent.
        if (loaded && cachedResult != null && cachedTime > 0 && isSameDay(cachedTime) && callback != null) {
            callback.onSuccess(cachedResult);
            return;
        }
        Context context = AppSdk.getApplicationContext();
        RequestClient client = new RequestClient(context);
        client.requestFlag(response -> handleResponse(callback, response), error -> {
            if (callback != null) {
                //若接口服务异常，兜底返回 false
                callback.onSuccess(Boolean.FALSE);
            }
        });
    }
}
