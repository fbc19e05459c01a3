/*
 * Decides whether to show the account tip screen and caches the account's status flags in an
 * AppPermissionStore. checkLogoutTip first asks LogoutManager2 whether the app is unusable. If it
 * is not, checkAccountStatus answers from a stored flag, or fetches the status from the server
 * when that flag is false. handleAccountStatus saves the response through saveLogoutState and then
 * reports its first flag, which decides whether LogoutTipActivity starts.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

public class LogoutManager {

    private final AccountApi apiClient;
    /**
     * Volatile so the double-checked locking in getInstance never hands a partly built instance to
     * another thread.
     */
    private static volatile LogoutManager instance;

    private static final String logoutKey =  StringDecoder.decode("");

    private LogoutManager(Context context) {
        // Keeps the application context so the singleton does not hold on to a passed-in Activity.
        apiClient = new AccountApi(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used; once the instance exists, later contexts are
     * ignored.
     */
    public static LogoutManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LogoutManager.class) {
                if (instance == null) {
                    instance = new LogoutManager(context);
                }
            }
        }
        return instance;
    }

    private void handleAccountStatus(AccountCheckCallback callBack, JSONObject response) {
        // Both flags default to false when their field is missing; the time is read only when the
        // first flag is true and stays 0 otherwise.
        boolean isApply = response.optBoolean(StringDecoder.decode(""), false);
        boolean canCancel = response.optBoolean(StringDecoder.decode(""), false);
        long applyCancelTime = 0L;
        if(isApply){
            applyCancelTime = response.optLong(StringDecoder.decode(""), 0);
        }
        // State is saved before the callback runs, so a check made inside the callback already
        // sees it.
        saveLogoutState(isApply, canCancel, applyCancelTime);
        callBack.onCheckResult(isApply);
    }

    public void checkLogoutTip(Activity act){
        LogoutManager2.getInstance().checkLogoutStatus(new LogoutCheckListener() {
            @Override
            public void onResult(boolean appUnusable) {
                if(appUnusable){
                    return;
                }
                LogoutManager.this.checkAccountStatus(new AccountCheckCallback() {
                    @Override
                    public void onCheckResult(boolean shouldShow) {
                        if(shouldShow){
                            LogoutTipActivity.start(act);
                        }
                    }
                });
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void saveLogoutState(boolean isLogout, boolean isCanCancel, long applyCancelTime) {
        AppPermissionStore commonStore = new AppPermissionStore(AppSdk.getApplicationContext(), StringDecoder.decode(""));
        commonStore.putBoolean( StringDecoder.decode(""), isLogout);
        commonStore.putBoolean( StringDecoder.decode(""), isCanCancel);
        commonStore.putLong( StringDecoder.decode(""), applyCancelTime);
    }

    public boolean isLogoutPending() {
        AppPermissionStore commonStore =
                new AppPermissionStore(AppSdk.getApplicationContext(), StringDecoder.decode(""));
        return commonStore.getBoolean( StringDecoder.decode(""), false);
    }

    public void requestAccountStatus(Callbacks.SuccessListener<JSONObject> callback, Callbacks.ErrorListener errorListener) {
        apiClient.fetchStatus(callback, errorListener);
    }

    /**
     * A true stored flag answers synchronously without a request; otherwise the callback is
     * invoked only from the success lambda, since no error listener is passed.
     */
    public void checkAccountStatus(AccountCheckCallback accountCheckStatusCallBack) {
        AppPermissionStore commonStore = new AppPermissionStore(AppSdk.getApplicationContext(), StringDecoder.decode(""));
        boolean isLogOff = commonStore.getBoolean( StringDecoder.decode(""), false);
        if(isLogOff){
            accountCheckStatusCallBack.onCheckResult(true);
        }else {
            apiClient.fetchStatusDefault(
                    object -> {
                        handleAccountStatus(accountCheckStatusCallBack, object);
                    }, null);
        }
    }

    public interface AccountCheckCallback {
        void onCheckResult(boolean isLogout);
    }
}
