package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for the Android-PickerView library (not served): the custom layout with a platform
 * {@link DatePicker} put into its view of id {@code timepicker}, shown in a dialog;
 * {@link #returnData()} hands the picked date to the listener. The shown fields (type) are not
 * narrowed; hours, minutes and seconds are not picked.
 */
public class TimePickerView {
    private final OnTimeSelectListener listener;
    private final View root;
    private final DatePicker picker;
    private final Dialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, int layoutRes, CustomListener customListener,
                          boolean[] type, Calendar date, boolean isDialog, boolean outSideCancelable) {
        this.listener = listener;
        root = LayoutInflater.from(context).inflate(layoutRes, null, false);
        picker = new DatePicker(context);
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        int holderId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
        View holder = holderId != 0 ? root.findViewById(holderId) : null;
        ((ViewGroup) (holder instanceof ViewGroup ? holder : root)).addView(picker);
        if (customListener != null) customListener.customLayout(root);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Hands the picked date (at the start of its day) to the listener. */
    public void returnData() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        listener.onTimeSelect(picked.getTime(), root);
    }
}
