// Stand-in for the XPopup library (com.lxj.xpopup), which no registry here serves: a popup is a view shown in its
// own full-screen, transparent android.app.Dialog. show() builds it once (onCreate), shows it (onShow);
// dismiss() closes it (onDismiss), and onDestroy runs when the popup is dropped for good. It is a LifecycleOwner:
// created with its content, resumed while shown, destroyed with it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo = new PopupInfo();
    public Dialog dialog;
    private boolean created;
    private boolean showing;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout that the popup shows; subclasses give it. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The popup's own frame (the container the impl layout is put in). */
    protected abstract ViewGroup getPopupContainer();

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /** Whether the back key closes the popup; the builder's choice unless the popup says otherwise. */
    protected boolean isDismissOnBackPressed() {
        return popupInfo.isDismissOnBackPressed;
    }

    /** Whether a tap outside the popup's frame closes it. */
    protected boolean isDismissOnTouchOutside() {
        return popupInfo.isDismissOnTouchOutside;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    protected void initPopupContent() {
        ViewGroup container = getPopupContainer();
        if (getImplLayoutId() != 0) {
            View impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
            ViewGroup.LayoutParams lp = impl.getLayoutParams();
            int width = getPopupWidth() > 0 ? getPopupWidth() : lp.width;
            if (getMaxWidth() > 0 && (width < 0 || width > getMaxWidth())) width = getMaxWidth();
            int height = getPopupHeight() > 0 ? getPopupHeight() : lp.height;
            if (getMaxHeight() > 0 && (height < 0 || height > getMaxHeight())) height = getMaxHeight();
            lp.width = width;
            lp.height = height;
            container.addView(impl, lp);
        }
    }

    public View getPopupImplView() {
        ViewGroup container = getPopupContainer();
        return container.getChildCount() > 0 ? container.getChildAt(0) : null;
    }

    public View getPopupContentView() {
        return getPopupContainer();
    }

    private Activity hostActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public BasePopupView show() {
        if (showing) return this;
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
            dialog.setContentView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            if (window != null) {
                int shadow = popupInfo.hasShadowBg ? popupInfo.shadowBgColor : Color.TRANSPARENT;
                window.setBackgroundDrawable(new ColorDrawable(shadow == 0 ? Color.TRANSPARENT : shadow));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setDimAmount(popupInfo.hasShadowBg && shadow == 0 ? 0.5f : 0f);
            }
            dialog.setCancelable(isDismissOnBackPressed());
            dialog.setOnKeyListener((d, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && isDismissOnBackPressed()) {
                    dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            });
        }
        Activity activity = hostActivity();
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) return this;
        dialog.show();
        showing = true;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap on the dim area outside the popup's frame closes it, when the builder allows that.
        View frame = getPopupContainer();
        if (event.getAction() == MotionEvent.ACTION_UP && isDismissOnTouchOutside()
                && (event.getX() < frame.getLeft() || event.getX() > frame.getRight()
                || event.getY() < frame.getTop() || event.getY() > frame.getBottom())) {
            dismiss();
        }
        return true;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (dialog != null) dialog.dismiss();
        onDismiss();
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    public void dismissWith(Runnable after) {
        dismiss();
        if (after != null) after.run();
    }

    public void delayDismiss(long delay) {
        postDelayed(this::dismiss, delay);
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        onDestroy();
        if (created) lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    /** Whether the popup's layout has been put in place (the first show). */
    public boolean isCreated() {
        return created;
    }
}
