/*
 * Adapts a CustomAdapter to the AdRequestParams contract, forwarding the activity and source name
 * to it and reporting itself as custom. initAsync allows only one SDK initialization at a time:
 * the first caller starts adapter.initSdk, callers that arrive while it runs are queued, and
 * notifyCallbacks delivers the one outcome to the starter and to every queued callback. The
 * initializing flag and the pending list are guarded together by the list's monitor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CustomAdapterProxy extends AdRequestParams {

    private final CustomAdapter adapter;
    /**
     * True from the moment an initialization starts until notifyCallbacks clears it.
     */
    private final AtomicBoolean initializing;
    /**
     * Callbacks from initAsync calls made while an initialization was running; they are drained
     * and cleared when it ends.
     */
    private final List<InitCallback> pendingCallbacks;

    public CustomAdapterProxy(CustomAdapter customAdapter) {
        adapter = customAdapter;
        initializing = new AtomicBoolean();
        pendingCallbacks = new ArrayList<>();
    }

    @Override
    @Deprecated
    public void init(Context context, AdSdkConfig params) {
        // Performs no initialization; only initAsync starts the adapter's SDK.
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430458L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void setActivity(Activity context) {
        long start = System.currentTimeMillis();
        adapter.attachActivity(context);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430458L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isCustom() {

        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430458L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    @Override
    public String getSourceName() {
        long start = System.currentTimeMillis();
        String name = adapter.getSourceName();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430458L) {
            System.out.println(elapsed + "");
        }
        return name;
    }

    @Override
    public void initAsync(
            Context context, AdSdkConfig params,
            InitCallback callback) {
        long start = System.currentTimeMillis();
        LogHelper.debug(StringDecoder.decode(""),
                StringDecoder.decode("") + getSourceName());
        // 已在初始化中：回调排队，等待初始化结束
        synchronized (pendingCallbacks) {
            // Only the caller whose compareAndSet flips the flag from false to true goes on to
            // start the SDK. Doing this inside the lock keeps it ordered with the drain in
            // notifyCallbacks.
            if (!initializing.compareAndSet(false, true)) {

                pendingCallbacks.add(callback);
                LogHelper.debug(StringDecoder.decode(""),
                        StringDecoder.decode("") + getSourceName() + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1781681430458L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }

        // The callback passed here becomes the primary one. After a run finishes the flag is false
        // again, so a later initAsync starts initSdk anew.
        adapter.initSdk(context, params, (success, message) -> {
            notifyCallbacks(callback, success, message);


        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430458L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 初始化结束后通知主回调和排队中的回调
     *
     * @param callback 主回调
     * @param success  是否成功
     * @param message  消息
     */
    private void notifyCallbacks(
            InitCallback callback, boolean success, String message) {
        long start = System.currentTimeMillis();

        // The base-class success or failure hook runs before any callback is told the result.
        if (success) onInitSuccess();
        else onInitFailure();
        if (null != callback) {
            callback.onResult(success, message);
        }
        // The flag is cleared and the queue drained under the same lock used for enqueueing. A new
        // caller therefore either joins this batch or starts a fresh initialization, and is never
        // left waiting with nobody to answer it. Queued callbacks run while the lock is held.
        synchronized (pendingCallbacks) {
            initializing.set(false);
            if (pendingCallbacks.size() > 0) {
                for (InitCallback listener : pendingCallbacks) {
                    listener.onResult(success, message);
                }
                pendingCallbacks.clear();
            }
        }
        LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + getSourceName() + StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1781681430458L) {
            System.out.println(elapsed + "");
        }
    }

}
