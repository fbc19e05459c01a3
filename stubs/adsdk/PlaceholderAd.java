package adsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in helper shared by the ad-SDK stand-ins (CSJ/Pangle, GDT, Baidu, Kuaishou): the plain placeholder view that
 * fills an ad request and says what it is, and the full-screen window a video ad is shown in. No real ad is fetched.
 */
public final class PlaceholderAd {
    private PlaceholderAd() {}

    /** A view that names the network, the kind of ad and its code id; tapping it is the ad's click. */
    public static LinearLayout view(Context context, String what, View.OnClickListener onClick) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.rgb(255, 236, 179));
        box.setMinimumHeight(160);
        TextView label = new TextView(context);
        label.setText(what);
        label.setTextColor(Color.rgb(66, 40, 0));
        label.setGravity(Gravity.CENTER);
        label.setPadding(24, 24, 24, 24);
        box.addView(label);
        if (onClick != null) {
            label.setOnClickListener(onClick);
        }
        return box;
    }

    /** A close button with the word on it, added to [box]. */
    public static Button addClose(LinearLayout box, View.OnClickListener onClose) {
        Button close = new Button(box.getContext());
        close.setText("Close");
        close.setOnClickListener(onClose);
        box.addView(close);
        return close;
    }

    /** Shows [box] in a full-screen window over [activity]; [onClosed] runs once the window is gone. */
    public static Dialog showFullScreen(Activity activity, LinearLayout box, Runnable onClosed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> onClosed.run());
        addClose(box, v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /** The price a request's configuration gives, in cents; 0 when it gives none. */
    public static double price(Object configured) {
        if (configured == null) {
            return 0;
        }
        try {
            return Double.parseDouble(String.valueOf(configured));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The price a bid token carries ("price=<cents>"), 0 for none. */
    public static int tokenPrice(String token) {
        if (token == null || !token.startsWith("price=")) {
            return 0;
        }
        try {
            return Integer.parseInt(token.substring(6));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A win or loss notice, logged as the SDK would send it on. */
    public static void notice(String network, String id, String result, double price) {
        android.util.Log.i("AdStandIn", network + " " + id + " bid " + result + " at " + price);
    }
}
