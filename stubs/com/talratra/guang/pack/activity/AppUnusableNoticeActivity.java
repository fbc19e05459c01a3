package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the in-house SDK's notice that the app may not be used on this device (its account was stopped): a
 * plain screen with one line, which the launch does not go past.
 */
public class AppUnusableNoticeActivity extends Activity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, AppUnusableNoticeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    protected String message() {
        return "This app cannot be used on this device.";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(message());
        setContentView(text);
    }
}
