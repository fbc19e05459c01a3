/*
 * Offers static entry points that each pass their arguments unchanged to one shared
 * UiContracts.ViewController. That controller is created once, as a ToastImpl, when the class
 * loads. Callers use it to set the filter, style, layout, null text, handler flag and duration,
 * and to show text, string resources or views. The class holds no state beyond that single
 * controller, and its private constructor prevents instances.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

public final class ToastUtils2 {
    private ToastUtils2() {
    }

    /**
     * Shared by every method; it is final and assigned in the static block, so it is set before
     * any method can run.
     */
    private static final UiContracts.ViewController toastManager;

    static {
        toastManager = new ToastImpl();
    }

    public static void init(final Context context) {
        toastManager.init(context);
    }

    public static void showText(final String text, final Object... formatArgs) {
        toastManager.showFormatted(text, formatArgs);
    }

    public static void showResource(@StringRes final int toastRes, final Object... formatArgs) {
        toastManager.showMessageRes(toastRes, formatArgs);
    }

    public static void showView(final View toastView) {
        toastManager.setOverlayView(toastView);
    }

    public static void showViewFor(final View toastView, final int toastMillis) {
        toastManager.setViewVisibility(toastView, toastMillis);
    }

    public static void reset() {
        toastManager.reset();
    }

    public static void cancel() {
        toastManager.cancel();
    }

    public static void setToastFilter(final UiContracts.TextProcessor toastFilter) {
        toastManager.setTextProcessor(toastFilter);
    }

    public static void setToastStyle(final UiContracts.TextStyle toastStyle) {
        toastManager.setTextStyle(toastStyle);
    }

    public static void setLayout(@LayoutRes final int layoutRes) {
        toastManager.setLayoutRes(layoutRes);
    }

    public static void setNullText(final String message) {
        toastManager.setMessage(message);
    }

    public static void setCustomView(final View view) {
        toastManager.attachView(view);
    }

    public static void setHandlerEnabled(final boolean handlerEnabled) {
        toastManager.setAutoDismiss(handlerEnabled);
    }

    public static void setTextLengthConvertDuration(final int duration) {
        toastManager.setDuration(duration);
    }

    /**
     * Returns what applyTextStyle gives for this style; whether that is the shared controller
     * depends on ToastImpl.
     */
    public static UiContracts.ViewController createToast(final UiContracts.TextStyle config) {
        return toastManager.applyTextStyle(config);
    }

    public static UiContracts.TextStyle getConfig() {
        return toastManager.getTextStyle();
    }

    /**
     * Returns the result of copy() on the shared controller rather than the field itself.
     */
    public static UiContracts.ViewController getCurrentToast() {
        return toastManager.copy();
    }
}
