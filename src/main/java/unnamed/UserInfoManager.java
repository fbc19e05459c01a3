/*
 * Keeps one in-memory UserInfo, taken from the network or from a device-checked MMKV cache, and
 * hands it to waiting callers. loadUserInfo starts a fetch only while both listener lists are
 * empty. Later callers are queued in those lists, and requestUserInfo callbacks wait in
 * pendingCallbacks, until applyUserInfo or handleFetchError calls and clears them. A network
 * result also sets server time, caches the object stamped with the device id and stores ctime.
 * Weixin bind and login responses replace userInfo directly without calling the queued listeners.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import unnamed.RequestCallbacks.ErrorListener;
import unnamed.RequestCallbacks.SuccessListener;

/**
 * 用户信息管理器，负责获取、缓存、分发用户信息并管理绑定状态。
 */
public class UserInfoManager {

    /**
     * Names of the store and keys come from StringDecoder. The cache reader uses storeName,
     * userInfoJsonKey and cacheTimeKey, saveCTime writes under userInfoKey, and setRefreshTime
     * writes under refreshTimeKey.
     */
    private static final String storeName = StringDecoder.decode("");
    private static final String userInfoKey = StringDecoder.decode("");
    private static final String refreshTimeKey = StringDecoder.decode("");
    private static final String userInfoJsonKey = StringDecoder.decode("");
    private static final String cacheTimeKey = StringDecoder.decode("");

    private final UserApi userApi;
    /**
     * Both lists are copy-on-write, so the loops in applyUserInfo and handleFetchError walk a
     * snapshot even if a caller adds a listener meanwhile. Both lists being empty is what
     * loadUserInfo reads as "no fetch in flight".
     */
    private final List<SuccessListener<UserInfo>> successListeners;
    private final List<ErrorListener> errorListeners;

    /**
     * Null until a fetch or cache load succeeds. Once set, loadUserInfo and requestUserInfo answer
     * at once instead of queueing.
     */
    private UserInfo userInfo;
    private long ctime;
    private long refreshTime;
    private boolean bindWeixin;
    private boolean bindAli;
    /**
     * Set only when the network and the cache both fail, so requestUserInfo fails fast. The next
     * fetch started by loadUserInfo resets it.
     */
    private boolean fetchFailed = false;
    /**
     * Set on a fresh cache hit in loadUserInfo; refreshCachedUserInfo uses it up on its first
     * call.
     */
    private boolean loadedFromCache = false;
    /**
     * Callbacks from requestUserInfo that arrived before any result. They are drained on success,
     * or on failure when no cache exists.
     */
    private List<UserInfoCallback> pendingCallbacks;

    public UserInfoManager(Context context) {
        userApi = new UserApi(context);
        successListeners = new CopyOnWriteArrayList<>();
        errorListeners = new CopyOnWriteArrayList<>();

        // Restores persisted ctime and refreshTime; MMKV's decodeLong gives 0 for a missing key,
        // which getRefreshTime treats as "not set".
        MMKV kv = KvStore.get(StringDecoder.decode(""));
        ctime = kv.decodeLong(StringDecoder.decode(""));
        refreshTime = kv.decodeLong(StringDecoder.decode(""));
        pendingCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * 加载用户信息，优先使用内存中的信息或未过期的本地缓存，否则从网络获取。
     */
    public void loadUserInfo(SuccessListener<UserInfo> successListener, ErrorListener errorListener) {
        long t1 = System.currentTimeMillis();
        // Fast path: the caller gets the value synchronously and errorListener is never used.
        if (userInfo != null) {
            if (successListener != null) {
                successListener.onResponse(userInfo);
            }
            long t0 = System.currentTimeMillis();
            if (t0 - t1 > 1781681430543L) {
                System.out.println((t0 - t1) + "");
            }
            return;
        }

        // No fetch is in flight, so this caller starts one. If both listeners are null the lists
        // stay empty, and the next caller also takes this branch and starts another fetch.
        if (successListeners.isEmpty() && errorListeners.isEmpty()) {
            // 首次请求用户信息
            if (successListener != null) {
                successListeners.add(successListener);
            }
            if (errorListener != null) {
                errorListeners.add(errorListener);
            }

            // 尝试从缓存加载，缓存 30 分钟内有效
            if (!AppSdk.isLogEnabled()) {
                UserInfo cachedInfo = loadCachedUserInfo();
                long cacheTime = KvStore.get(storeName).decodeLong(cacheTimeKey);
                // 1800000 ms is 30 minutes. A cache written 1,740,000 ms ago is used; one written
                // 1,860,000 ms ago falls through to the network. A missing time decodes as 0,
                // which makes the age huge and rejects the entry.
                if (cachedInfo != null && (System.currentTimeMillis() - cacheTime) < 1800000) {
                    LogHelper.info(null, StringDecoder.decode(""));
                    loadedFromCache = true;
                    // wasCached=true still calls every listener but skips setting server time,
                    // initializing the ad pool and re-saving.
                    applyUserInfo(cachedInfo, true);
                    long t0 = System.currentTimeMillis();
                    if (t0 - t1 > 1781681430543L) {
                        System.out.println((t0 - t1) + "");
                    }
                    return;
                }
            }

            // Cleared before the request so requestUserInfo callers queue during the new fetch
            // instead of failing at once.
            fetchFailed = false;
            // Both handlers end by clearing the listener lists, which reopens the first-request
            // branch for a later call.
            userApi.fetchUserInfo(
                    response -> handleUserInfoResponse(response),
                    error -> handleFetchError(error)
            );
            long t0 = System.currentTimeMillis();
            if (t0 - t1 > 1781681430543L) {
                System.out.println((t0 - t1) + "");
            }
            return;
        }

        // 请求已在进行中，将监听器加入等待队列
        if (successListener != null) {
            // A fetch is already running. These listeners are called when it completes, by
            // applyUserInfo or by handleFetchError.
            successListeners.add(successListener);
        }
        if (errorListener != null) {
            errorListeners.add(errorListener);
        }
        LogHelper.info(null, StringDecoder.decode(""));
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    /**
     * 获取用户信息；尚未获取到时登记回调，等待获取结果。
     */
    public void requestUserInfo(UserInfoCallback callback) {
        // Never starts a fetch. It answers from memory, fails on a recorded failure, or waits for
        // a fetch started by loadUserInfo.
        long t1 = System.currentTimeMillis();
        if (userInfo != null) {
            callback.onSuccess(userInfo);
            long t0 = System.currentTimeMillis();
            if (t0 - t1 > 1781681430543L) {
                System.out.println((t0 - t1) + "");
            }
            return;
        }

        // error text comes from StringDecoder; the callback gets no VolleyError.
        if (fetchFailed) {
            callback.onFail(StringDecoder.decode(""));
            long t0 = System.currentTimeMillis();
            if (t0 - t1 > 1781681430543L) {
                System.out.println((t0 - t1) + "");
            }
            return;
        }

        // Always non-null after the constructor; the callback sits here until applyUserInfo or
        // handleFetchError drains the list.
        if (pendingCallbacks != null) {
            pendingCallbacks.add(callback);
        }
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    private void applyUserInfo(UserInfo info, boolean wasCached) {
        long t1 = System.currentTimeMillis();
        // Assigned even when info is null. In that case no success listener runs, the lists are
        // still cleared, and each pending callback receives onSuccess(null).
        userInfo = info;
        if (userInfo != null) {
            // Any non-null result, cached or fresh, reports activation success.
            DeviceActivator.getInstance().onActivateResult(true);
            bindWeixin = userInfo.isBindWeixinFlag();
            bindAli = userInfo.isBindAliFlag();

            // These steps run only for network results. A cached object already carries the local
            // time from loadCachedUserInfo and is already stored.
            if (!wasCached) {
                TimeStore.setServerTime(userInfo.getCurrentTimeStamp());
                AdPoolLoader2.initialize();
                saveCTime(userInfo.getCtime());
                saveUserInfoToCache(userInfo);
            }

            // BackgroundExecutor is told before the listeners run.
            BackgroundExecutor.getInstance().onUserInfoReady();
            for (SuccessListener<UserInfo> listener : successListeners) {
                if (listener != null) {
                    listener.onResponse(userInfo);
                }
            }
        }

        // Clearing here lets a later loadUserInfo start a fresh fetch if userInfo is ever null
        // again.
        successListeners.clear();
        errorListeners.clear();
        if (pendingCallbacks != null) {
            // Pending callbacks run after the listeners; the list is cleared only once every
            // callback has run.
            for (UserInfoCallback cb : pendingCallbacks) {
                cb.onSuccess(userInfo);
            }
            pendingCallbacks.clear();
        }
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    private void handleUserInfoResponse(JSONObject response) {
        long t1 = System.currentTimeMillis();
        // fastjson maps the response JSON onto UserInfo; the result goes down the network path
        // with wasCached=false.
        UserInfo info = JSON.parseObject(response.toString(), UserInfo.class);
        applyUserInfo(info, false);
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    private void handleFetchError(VolleyError error) {
        long t1 = System.currentTimeMillis();
        // On a network error the cache is used whatever its age and regardless of the log flag,
        // unlike the 30-minute check in loadUserInfo.
        UserInfo cachedInfo = loadCachedUserInfo();
        if (cachedInfo != null) {
            applyUserInfo(cachedInfo, true);
        } else {
            // Reached only when no usable cache exists; requestUserInfo then fails at once until
            // the next fetch.
            fetchFailed = true;
            DeviceActivator.getInstance().onActivateResult(false);
            for (ErrorListener listener : errorListeners) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
            if (pendingCallbacks != null) {
                for (UserInfoCallback cb : pendingCallbacks) {
                    // Pending callbacks get only the error message, which VolleyError may leave
                    // null.
                    cb.onFail(error.getMessage());
                }
                pendingCallbacks.clear();
            }
        }
        // Runs in both branches; in the cache branch applyUserInfo has already cleared the lists,
        // so this repeats that.
        successListeners.clear();
        errorListeners.clear();
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    private void saveCTime(long ctime) {
        long t1 = System.currentTimeMillis();
        // Zero counts as "no value": the stored and in-memory ctime stay unchanged.
        if (ctime == 0) {
            long t0 = System.currentTimeMillis();
            if (t0 - t1 > 1781681430543L) {
                System.out.println((t0 - t1) + "");
            }
            return;
        }
        this.ctime = ctime;
        KvStore.get(storeName).encode(userInfoKey, this.ctime);
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    public long getCtime() {
        long t1 = System.currentTimeMillis();
        long value = ctime;
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
        return value;
    }

    public void fetchUserByCdid(String cdid,
                                SuccessListener<JSONObject> successListener,
                                ErrorListener errorListener) {
        long t1 = System.currentTimeMillis();
        // Needs userInfo to be loaded. errorListener is called without a null check, so it must be
        // non-null on this path.
        if (userInfo == null) {
            errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            long t0 = System.currentTimeMillis();
            if (t0 - t1 > 1781681430543L) {
                System.out.println((t0 - t1) + "");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The single request parameter carries cdid; the key name comes from StringDecoder.
        params.put(StringDecoder.decode(""), cdid);
        userApi.requestWithParams(params, successListener, errorListener);
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    public void fetchUserByUuid(String uuid,
                                SuccessListener<JSONObject> successListener,
                                ErrorListener errorListener) {
        long t1 = System.currentTimeMillis();
        // Same guard as fetchUserByCdid; only the parameter value differs.
        if (userInfo == null) {
            errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            long t0 = System.currentTimeMillis();
            if (t0 - t1 > 1781681430543L) {
                System.out.println((t0 - t1) + "");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), uuid);
        userApi.requestWithParams(params, successListener, errorListener);
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    public void bindWeixin(String iconUrl, String nickName, String openId, String unionId) {
        long t1 = System.currentTimeMillis();
        // Once the flag is set by a fetch or a login response, further bind calls only log.
        if (bindWeixin) {
            LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));
            long t0 = System.currentTimeMillis();
            if (t0 - t1 > 1781681430543L) {
                System.out.println((t0 - t1) + "");
            }
            return;
        }
        // Failures are only logged; the caller gets no error callback.
        userApi.bindWeixin(
                iconUrl, nickName, openId, unionId,
                response -> handleLoginResponse(response),
                error -> {
                    long t0 = System.currentTimeMillis();
                    LogHelper.error(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                    long t2 = System.currentTimeMillis();
                    if (t2 - t0 > 1781681430543L) {
                        System.out.println((t2 - t0) + "");
                    }
                }
        );
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    private void handleLoginResponse(JSONObject response) {
        long t1 = System.currentTimeMillis();
        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + response);
        // Replaces userInfo with the response without calling any queued listener or updating
        // bindAli.
        userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfoToCache(userInfo);
        saveCTime(userInfo.getCtime());
        // This only ever sets the flag to true; a response with the flag false leaves an earlier
        // true in place.
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixin = true;
        }
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    public void bindAliUserId(String aliUserId) {
        long t1 = System.currentTimeMillis();
        // An empty id or no loaded user makes this a no-op. The change is in memory only and is
        // not written to the cache here.
        if (!TextUtils.isEmpty(aliUserId) && userInfo != null) {
            userInfo.setAliUserId(aliUserId);
            userInfo.setBindAliFlag(true);
            bindAli = true;
        }
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    private void saveUserInfoToCache(UserInfo info) {
        long t1 = System.currentTimeMillis();
        // The device id is stamped on the caller's thread so loadCachedUserInfo can reject this
        // entry on another device.
        info.setDeviceId(AppSdk.getDeviceIdCompat(AppSdk.getApplicationContext()));
        // The write runs later through ThreadUtil.post. The object is serialized only then, so
        // changes made to it before the task runs are stored too.
        ThreadUtil.post(() -> {
            long t0 = System.currentTimeMillis();
            MMKV kv = KvStore.get(StringDecoder.decode(""));
            kv.encode(StringDecoder.decode(""), JSON.toJSONString(info));
            // The second value is the save time in milliseconds.
            kv.encode(StringDecoder.decode(""), System.currentTimeMillis());
            long t2 = System.currentTimeMillis();
            if (t2 - t0 > 1781681430543L) {
                System.out.println((t2 - t0) + "");
            }
        });
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    private UserInfo loadCachedUserInfo() {
        long t1 = System.currentTimeMillis();
        // Any parse or storage exception is treated as "no cache" and returns null.
        try {
            MMKV kv = KvStore.get(storeName);
            String json = kv.decodeString(userInfoJsonKey);
            if (TextUtils.isEmpty(json)) {
                long t0 = System.currentTimeMillis();
                if (t0 - t1 > 1781681430543L) {
                    System.out.println((t0 - t1) + "");
                }
                return null;
            }
            UserInfo info = JSON.parseObject(json, UserInfo.class);
            // 缓存属于其他设备时不使用
            if (TextUtils.isEmpty(info.getDeviceId())
                    || info.getDeviceId().equals(AppSdk.getDeviceIdCompat(AppSdk.getApplicationContext()))) {
                // The stored timestamp is replaced with the local clock.
                info.setCurrentTimeStamp(System.currentTimeMillis());
            } else {
                long t0 = System.currentTimeMillis();
                if (t0 - t1 > 1781681430543L) {
                    System.out.println((t0 - t1) + "");
                }
                return null;
            }
            long t0 = System.currentTimeMillis();
            if (t0 - t1 > 1781681430543L) {
                System.out.println((t0 - t1) + "");
            }
            return info;
        } catch (Exception e) {
            long t0 = System.currentTimeMillis();
            if (t0 - t1 > 1781681430543L) {
                System.out.println((t0 - t1) + "");
            }
            return null;
        }
    }

    public void setRefreshTime(long refreshTime) {
        long t1 = System.currentTimeMillis();
        // Zero is ignored, like in saveCTime, so 0 can never be persisted as a refresh time.
        if (refreshTime == 0) {
            long t0 = System.currentTimeMillis();
            if (t0 - t1 > 1781681430543L) {
                System.out.println((t0 - t1) + "");
            }
            return;
        }
        this.refreshTime = refreshTime;
        KvStore.get(storeName).encode(refreshTimeKey, this.refreshTime);
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    public long getRefreshTime() {
        long t1 = System.currentTimeMillis();
        // With refreshTime 0 and ctime 5000 this returns 5000; with refreshTime 7000 it returns
        // 7000. Both 0 gives 0.
        if (refreshTime > 0) {
            long t0 = System.currentTimeMillis();
            if (t0 - t1 > 1781681430543L) {
                System.out.println((t0 - t1) + "");
            }
            return refreshTime;
        } else {
            long t0 = System.currentTimeMillis();
            if (t0 - t1 > 1781681430543L) {
                System.out.println((t0 - t1) + "");
            }
            return ctime;
        }
    }

    /**
     * Returns the shared instance, not a copy; changes made by callers show up in this manager
     * too.
     */
    public UserInfo getUserInfo() {
        long t1 = System.currentTimeMillis();
        UserInfo info = userInfo;
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
        return info;
    }

    public boolean isBindWeixin() {
        long t1 = System.currentTimeMillis();
        boolean value = bindWeixin;
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
        return value;
    }

    public boolean isBindAli() {
        long t1 = System.currentTimeMillis();
        boolean value = bindAli;
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
        return value;
    }

    public void refreshCachedUserInfo() {
        long t1 = System.currentTimeMillis();
        // One shot: the flag is cleared before the request, so a failed refresh is not retried and
        // its error is ignored.
        if (loadedFromCache) {
            loadedFromCache = false;
            userApi.fetchUserInfo(
                    response -> applyCachedUserInfo(response),
                    new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            long t0 = System.currentTimeMillis();
                            long t2 = System.currentTimeMillis();
                            if (t2 - t0 > 1781681430543L) {
                                System.out.println((t2 - t0) + "");
                            }
                        }
                    }
            );
        }
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    private void applyCachedUserInfo(JSONObject response) {
        long t1 = System.currentTimeMillis();
        // Updates the user, bind flags and server time only. It does not re-save the cache or
        // ctime, and it does not call any listener.
        UserInfo cachedInfo = JSON.parseObject(response.toString(), UserInfo.class);
        if (cachedInfo != null) {
            userInfo = cachedInfo;
            bindWeixin = cachedInfo.isBindWeixinFlag();
            bindAli = userInfo.isBindAliFlag();
            TimeStore.setServerTime(userInfo.getCurrentTimeStamp());
        }
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    public void loginWithResult(Settings2 loginResult,
                                SuccessListener<UserInfo> successListener,
                                ErrorListener errorListener) {
        long t1 = System.currentTimeMillis();
        // A null result is reported at once with a VolleyError whose message comes from
        // StringDecoder; no request is sent.
        if (loginResult == null) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            }
            long t0 = System.currentTimeMillis();
            if (t0 - t1 > 1781681430543L) {
                System.out.println((t0 - t1) + "");
            }
            return;
        }

        Settings2.Endpoint endpoint = loginResult.getEndpoint();
        // A missing endpoint sends empty strings for both uuid and cdid.
        String uuid = endpoint != null ? endpoint.getUuid() : "";
        String cdid = endpoint != null ? endpoint.getCdid() : "";

        // The bindWeixin guard is not applied here, so this request is sent even when already
        // bound.
        userApi.bindWeixin(
                cdid,
                uuid,
                loginResult.getOpenId(),
                loginResult.getUnionId(),
                response -> dispatchLoginResponse(successListener, response),
                error -> {
                    long t0 = System.currentTimeMillis();
                    LogHelper.error(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                    if (errorListener != null) {
                        // Errors are logged and then forwarded, unlike the fire-and-forget
                        // bindWeixin above.
                        errorListener.onErrorResponse(error);
                    }
                    long t2 = System.currentTimeMillis();
                    if (t2 - t0 > 1781681430543L) {
                        System.out.println((t2 - t0) + "");
                    }
                }
        );
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    private void dispatchLoginResponse(SuccessListener<UserInfo> successListener, JSONObject response) {
        long t1 = System.currentTimeMillis();
        LogHelper.info(StringDecoder.decode(""), StringDecoder.decode("") + response);
        // Same state update as handleLoginResponse; afterwards the parsed user goes only to this
        // call's own listener.
        userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfoToCache(userInfo);
        saveCTime(userInfo.getCtime());
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixin = true;
        }
        if (successListener != null) {
            successListener.onResponse(userInfo);
        }
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }

    /**
     * A read-only query: the parsed result goes straight to the caller without touching userInfo,
     * the cache or the bind flags.
     */
    public void queryUserInfo(SuccessListener<UserInfo> successListener, ErrorListener errorListener) {
        long t1 = System.currentTimeMillis();
        userApi.queryUserInfo(
                response -> {
                    long t0 = System.currentTimeMillis();
                    if (successListener != null) {
                        successListener.onResponse(JSON.parseObject(response.toString(), UserInfo.class));
                    }
                    long t2 = System.currentTimeMillis();
                    if (t2 - t0 > 1781681430543L) {
                        System.out.println((t2 - t0) + "");
                    }
                },
                error -> {
                    long t0 = System.currentTimeMillis();
                    // The error reaches errorListener only when a successListener was supplied;
                    // errorListener itself is not null-checked.
                    if (successListener != null) {
                        LogHelper.warn(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                        errorListener.onErrorResponse(error);
                    }
                    long t2 = System.currentTimeMillis();
                    if (t2 - t0 > 1781681430543L) {
                        System.out.println((t2 - t0) + "");
                    }
                }
        );
        long t0 = System.currentTimeMillis();
        if (t0 - t1 > 1781681430543L) {
            System.out.println((t0 - t1) + "");
        }
    }
}
