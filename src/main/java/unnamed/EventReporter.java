/*
 * Stores analytic events in the StatCacheManager cache and can send a bodiless request to a given
 * URL. recordEvent queues saveEventTimed on BackgroundExecutor2, while saveEvent writes at once on
 * the caller's thread using the context inherited from BaseRequester. pingUrl builds a JsonRequest
 * from getApi() with method 0 and only a success listener, which logs. Each method prints its own
 * duration only when it exceeds a fixed constant.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.statistics.cache.StatCacheManager;

import org.json.JSONObject;

public class EventReporter extends BaseRequester {
    public EventReporter(Context context) {
        super(context);
    }

    /**
     * Wraps saveEvent so the save done on the background thread is timed as well.
     */
    private void saveEventTimed(String eventName, JSONObject jsonObject) {
        long currentTimeMillis = System.currentTimeMillis();
        saveEvent(eventName, jsonObject);
        // 耗时统计
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430296L) {
            System.out.println(l + "");
        }
    }

    public void pingUrl(String url) {
        long currentTimeMillis = System.currentTimeMillis();
        // Method 0 with a null body, unlike the method-1 requests with bodies in ConfigRequester;
        // no error listener is set, so a failure gets no callback here.
        final JsonRequest request = (JsonRequest) getApi().setUrl(url)
                .setMethod(0)
                .setBody(null)
                .setSuccessListener(msg -> {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    LogHelper.info(null, StringDecoder.decode(""));
                    long l1 = System.currentTimeMillis() - currentTimeMillis1;
                    if (l1 > 1781681430296L) {
                        System.out.println(l1 + "");
                    }
                }).build();
        // 执行request对象
        request.executeRequest();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430296L) {
            System.out.println(l + "");
        }
    }

    @Override
    public String getBaseUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        // Decoded again on every call rather than cached.
        String s = StringDecoder.decode("");
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430296L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * 记录Json事件
     *
     * @param eventName 事件名称
     * @param data 附加的事件数据
     */
    public void recordEvent(final String eventName, JSONObject data) {
        long currentTimeMillis = System.currentTimeMillis();
        // The lambda keeps a reference to data, not a copy, so changes made to the JSONObject
        // before the background save runs can end up in the stored event.
        BackgroundExecutor2.execute(() -> saveEventTimed(eventName, data));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430296L) {
            System.out.println(l + "");
        }
    }

    public void saveEvent(final String eventName, JSONObject jsonObject) {
        long currentTimeMillis = System.currentTimeMillis();
        // Uses the context field from BaseRequester; the cache instance is looked up on each save.
        StatCacheManager.getInstance(context).saveEvent(eventName, jsonObject);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1781681430296L) {
            System.out.println(l + "");
        }
    }
}
