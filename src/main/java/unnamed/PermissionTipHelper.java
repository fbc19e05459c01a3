/*
 * Shows a permission tip screen half a second after it is requested. showTip first cancels any
 * pending or visible tip, then stores the text and posts a delayed message to a main-looper
 * handler. That handler launches PermissionTipActivity with the stored text. cancelTip removes the
 * pending message and posts a sticky DismissTipEvent through EventBus, so a tip screen that
 * subscribes later still receives the dismissal.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.talratra.guang.pack.activity.PermissionTipActivity;

import org.greenrobot.eventbus.EventBus;

public class PermissionTipHelper {

    /**
     * A single message code is shared by the post in showTip, the removal in cancelTip and the
     * dispatch in TipHandler.
     */
    private final int tipWhat = 1;

    private String tipContent;
    /**
     * The handler is bound to the main looper, so the activity launch runs on the main thread.
     */
    private Handler handler = new TipHandler(Looper.getMainLooper());

    public static String getTipContent(PermissionTipHelper helper) {
        long startTime = System.currentTimeMillis();
        String content = helper.tipContent;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430541L) {
            System.out.println(endTime - startTime + "");
        }
        return content;
    }

    public void showTip(String content) {
        long startTime = System.currentTimeMillis();
        // Cancelling first means rapid repeated calls leave only the last content pending. It also
        // dismisses a tip that is already showing.
        cancelTip();
        this.tipContent = content;
        Message message = handler.obtainMessage(tipWhat);
        handler.sendMessageDelayed(message, 500);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430541L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public void cancelTip() {
        long startTime = System.currentTimeMillis();
        handler.removeMessages(tipWhat);
        EventBus.getDefault().postSticky(new PermissionTipActivity.DismissTipEvent());
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430541L) {
            System.out.println(endTime - startTime + "");
        }
    }


    /**
     * The class is inner and non-static, so the handler reads the helper's tipContent when the
     * message is handled, which is the value from the latest showTip.
     */
    public class TipHandler extends Handler {

        public TipHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            long startTime = System.currentTimeMillis();
            if (msg.what == tipWhat) {
                Context context = AppSdk.getApplicationContext();
                Intent intent = new Intent();
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, PermissionTipActivity.class);
                intent.putExtra(StringDecoder.decode(""), getTipContent(PermissionTipHelper.this));
                context.startActivity(intent);
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430541L) {
                System.out.println(endTime - startTime + "");
            }
        }
    }
}
