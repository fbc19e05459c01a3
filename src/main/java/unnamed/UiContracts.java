/*
 * Declares contracts for a configurable message view and holds no behavior. TextStyle describes
 * how the text looks, TextProcessor formats and checks messages, and ViewController sets up,
 * shows, styles, copies and cancels the view using both.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

public final class UiContracts {

    /**
     * Private so the holder class cannot be instantiated.
     */
    private UiContracts() {
        // Utility class
    }

    public interface TextStyle {
        @ColorInt
        int getTextColor();
        float getTextSize();
        @ColorInt
        int getShadowColor();
        int getLineSpacing();
        int getLineCount();
        Drawable getBackground();
        int getGravity();
        int getMaxLines();
        Typeface getTypeface();
        int getHintColor();
        float getAlpha();
        int getTextAppearance();
        TextUtils.TruncateAt getEllipsize();
        int getMinWidth();
        int[] getGradientColors();
    }

    public interface ViewController {
        void init(Context context);
        void setAutoDismiss(boolean auto);
        void setDuration(int duration);
        void setViewVisibility(View view, int visibility);
        void attachView(View view);
        void setLayoutRes(@LayoutRes int layoutRes);
        void setMessage(String message);
        void showMessageRes(@StringRes int resId, Object... args);
        void showFormatted(String format, Object... args);
        void setTextStyle(TextStyle style);
        void setTextProcessor(TextProcessor processor);
        void setOverlayView(View view);
        /**
         * The contract does not say whether copy or applyTextStyle return a new controller or the
         * same one.
         */
        ViewController copy();
        ViewController applyTextStyle(TextStyle style);
        void cancel();
        void reset();
        TextStyle getTextStyle();
    }

    public interface TextProcessor {
        String format(String message);
        boolean isVisible(View view);
        /**
         * Lets an implementation reject a message before it is shown.
         */
        boolean isValid(String message);
    }
}
