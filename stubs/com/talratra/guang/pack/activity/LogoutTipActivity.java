package com.talratra.guang.pack.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the in-house SDK's tip that the account is being cancelled: the notice screen with its own line. The
 * SDK's choice to withdraw the cancellation is not rebuilt.
 */
public class LogoutTipActivity extends AppUnusableNoticeActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, LogoutTipActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected String message() {
        return "This account is being cancelled.";
    }
}
