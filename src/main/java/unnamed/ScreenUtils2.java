/*
 * Static Android helpers for screen size and density conversion, notch detection, hiding system
 * bars and resizing views. getUsableHeightDp ties them together: it hides the system UI, reads the
 * real display height, subtracts the status bar height when hasNotch reports a notch, and converts
 * the result to dp. hasNotch ORs several probes: the API 28 cutout insets, reflective calls on
 * classes loaded by decoded names, and a package-manager feature check. The reflective probes
 * catch their failures and report false or 0. No mutable state is shared; the two constants are
 * the only fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Each method measures its own run time and prints it only past a fixed threshold.
public class ScreenUtils2 {
    /**
     * Passed as the single int argument to the reflectively invoked method in getBooleanWithFlag.
     */
    public static final int FEATURE_FLAG = 32;
    /**
     * System UI visibility value applied by hideSystemUi only on API levels 12 to 18.
     */
    public static final int UI_FLAG = 8;

    public static int getCombinedOffset(Context context) {
        long start = System.currentTimeMillis();

        // Adds the app-resource screen height to the status bar height as floats, then truncates;
        // e.g. 2000 px plus 63.0f gives 2063.
        int result = (int) (appScreenHeightPx(context) + statusBarHeight(context));

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));

        return result;
    }

    public static float statusBarHeight(Context context) {
        long start = System.currentTimeMillis();

        float statusBarHeight = 0.0f;

        // Looks up a resource id from decoded name, type and package strings; getIdentifier
        // returns 0 when nothing matches, so the check below leaves the height at 0.0f.
        int resourceId = context.getApplicationContext().getResources().getIdentifier(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""));

        if (resourceId > 0) {
            statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));

        return statusBarHeight;
    }

    public static float screenWidthDp(Context context) {
        long start = System.currentTimeMillis();

        float density = context.getResources().getDisplayMetrics().density;
        float ps;

        // A zero or negative density would make the width division below yield Infinity or a
        // negative value, so 1.0f is used instead.
        if (density <= 0.0f) {
            density = 1.0f;
        }

        float factor = (float) context.getResources().getDisplayMetrics().widthPixels / density;
        // The 0.5f is added but the value stays a float, so nothing is rounded; e.g. 1080 px at
        // density 2.75 gives 392.73 + 0.5 = 393.23.
        ps = factor + 0.5f;

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));
        return ps;
    }

    public static boolean hasDisplayCutout(Activity activity) {
        long start = System.currentTimeMillis();

        boolean hasCutout;

        // getDisplayCutout exists only from API 28, so older devices always report no cutout.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                DisplayCutout displayCutout = null;

                // Root insets are null while the decor view is not attached, which makes this
                // method report no cutout.
                if (rootWindowInsets != null) {
                    displayCutout = rootWindowInsets.getDisplayCutout();
                }

                hasCutout = displayCutout != null;
            } catch (Exception e) {
                e.printStackTrace();
                hasCutout = false;
            }
        } else {
            hasCutout = false;
        }

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));

        return hasCutout;
    }

    public static void removeFromParent(View v) {
        long start = System.currentTimeMillis();

        // Does nothing for a null view or a parent that is not a ViewGroup, such as a detached
        // view.
        if (v != null) {
            ViewParent p = v.getParent();

            boolean isViewGroup = p instanceof ViewGroup;

            if (isViewGroup) {
                ((ViewGroup) p).removeView(v);
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));
    }

    public static int dpToPx(Context context, float dp) {
        long start = System.currentTimeMillis();

        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5f before the int cast rounds positive values to the nearest pixel; e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px. Negative inputs truncate toward zero
        // instead.
        int px = (int) (dp * scale + 0.5f);

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));

        return px;
    }

    public static boolean hasNotch(Activity activity) {
        long start = System.currentTimeMillis();

        // Short-circuit OR: the probes run in this order and stop at the first true, so the
        // reflective and feature checks run only when no cutout inset is found. The value from
        // getIntFromClass counts only when it equals 1.
        boolean result = hasDisplayCutout(activity) ||
                getIntFromClass(StringDecoder.decode(""), activity) == 1 ||
                checkStaticBoolean(activity) ||
                hasFeature(activity) ||
                getBooleanWithFlag(activity);

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));

        return result;
    }

    public static boolean checkStaticBoolean(Context context) {
        long start = System.currentTimeMillis();

        boolean result = false;

        try {
            // Loads a class by a decoded name through the context's class loader and calls a
            // no-argument method on it.
            Class<?> superNotchHelper = context.getClassLoader().loadClass(StringDecoder.decode(""));
            Method method = superNotchHelper.getMethod(StringDecoder.decode(""));
            // The class object is passed as the receiver, which Method.invoke ignores for static
            // methods.
            Object obj = method.invoke(superNotchHelper);
            // A null or non-Boolean return throws inside the try, so, like every other failure
            // here, it leaves the result false.
            result = (Boolean) obj;
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } catch (Throwable th) {
            result = false;
        }

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));

        return result;
    }

    public static int screenWidthPx(Context context) {
        long start = System.currentTimeMillis();

        // Reads the application resources' metrics, not the display's real metrics that screenSize
        // and displayHeightPx use.
        int widthPixels = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));

        return widthPixels;
    }

    public static void setSize(View resizeView, int width, int height) {
        long start = System.currentTimeMillis();

        // Only FrameLayout, RelativeLayout and LinearLayout parents are handled; for any other
        // parent the view is left unchanged. Each branch casts the current layout params to the
        // parent's type and calls requestLayout after setting them.
        if (resizeView.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) resizeView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            resizeView.setLayoutParams(layoutParams);
            resizeView.requestLayout();
        } else if (resizeView.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) resizeView.getLayoutParams();
            layoutParams2.width = width;
            layoutParams2.height = height;
            resizeView.setLayoutParams(layoutParams2);
            resizeView.requestLayout();
        } else if (resizeView.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) resizeView.getLayoutParams();
            layoutParams3.width = width;
            layoutParams3.height = height;
            resizeView.setLayoutParams(layoutParams3);
            resizeView.requestLayout();
        }

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));
    }

    public static String replaceMarkers(String text) {
        long start = System.currentTimeMillis();

        // Null or empty input returns "" without further work.
        if (TextUtils.isEmpty(text)) {
            long end = System.currentTimeMillis();
            if (end - start > 1781681433836L) System.out.println(((end - start) + ""));
            return "";
        }

        String firstReplacement = StringDecoder.decode("");
        String secondReplacement = StringDecoder.decode("");

        String result = "";
        // Only the first marker found is replaced, in all its occurrences; the second marker is
        // checked only when the first is absent. Text with neither marker yields "", not the
        // original text.
        if (text.contains(StringDecoder.decode(""))) {
            result = text.replace(StringDecoder.decode(""), firstReplacement);
        } else if (text.contains(StringDecoder.decode(""))) {
            result = text.replace(StringDecoder.decode(""), secondReplacement);
        }

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));
        return result;
    }

    public static int pxToDp(Context context, float px) {
        long start = System.currentTimeMillis();

        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0.0f) {
            density = 1.0f;
        }

        // Rounds to the nearest whole dp; e.g. 63 px at density 2.75 gives 22.91 + 0.5 = 23.41, so
        // 23.
        int dp = (int) ((px / density) + 0.5f);

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));

        return dp;
    }

    public static int[] screenSize(Context context) {
        long start = System.currentTimeMillis();

        // Stays {0, 0} when the context is null; otherwise index 0 holds width and index 1 height
        // in pixels.
        int[] size = new int[]{0, 0};

        if (context == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1781681433836L) System.out.println(((end - start) + ""));
            return size;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));

        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics exists from API 17 and reports the full display size, system bars
        // included; older devices fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        size[0] = displayMetrics.widthPixels;
        size[1] = displayMetrics.heightPixels;

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));

        return size;
    }

    public static boolean hasFeature(Context context) {
        long start = System.currentTimeMillis();

        // The feature name is whatever replaceMarkers returns for the decoded text, which is ""
        // when that text holds neither marker.
        String featureName = ScreenUtils2.replaceMarkers(StringDecoder.decode(""));
        boolean result = context.getPackageManager().hasSystemFeature(featureName);

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));

        return result;
    }

    public static void hideSystemUi(Activity activity) {
        long start = System.currentTimeMillis();

        if (activity == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1781681433836L) System.out.println(((end - start) + ""));
            return;
        }

        try {
            // API 11 and below get no change, API 12 to 18 get UI_FLAG, and API 19 and up get the
            // immersive flags below; any exception is printed and ignored.
            if (Build.VERSION.SDK_INT <= 11 || Build.VERSION.SDK_INT >= 19) {
                if (Build.VERSION.SDK_INT >= 19) {
                    // Combines the SDK's HIDE_NAVIGATION, LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION,
                    // LAYOUT_FULLSCREEN and IMMERSIVE system UI flags.
                    activity.getWindow().getDecorView().setSystemUiVisibility(2 | 256 | 512 | 1024 | 2048);
                    // 1 << 27 is WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION.
                    activity.getWindow().addFlags(1 << 27);
                }
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(UI_FLAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));
    }

    public static boolean getBooleanWithFlag(Context context) {
        long start = System.currentTimeMillis();

        boolean result = false;

        try {
            Class<?> superNotchHelper = context.getClassLoader().loadClass(StringDecoder.decode(""));
            Method method = superNotchHelper.getMethod(StringDecoder.decode(""), int.class);
            // Invokes the decoded method with FEATURE_FLAG; any failure, including a null or
            // non-Boolean result, leaves false.
            Object obj = method.invoke(superNotchHelper, FEATURE_FLAG);
            result = (Boolean) obj;
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } catch (Throwable th) {
            result = false;
        }

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));

        return result;
    }

    public static int displayHeightPx(Context context) {
        long start = System.currentTimeMillis();

        Display display = ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }

        int heightPixels = displayMetrics.heightPixels;

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));

        return heightPixels;
    }

    public static int getIntFromClass(String str, Activity context) {
        long start = System.currentTimeMillis();

        int val = 0;

        // classExists checks a decoded name through Class.forName, while the load below uses the
        // activity's class loader and its own decoded name.
        if (classExists()) {
            try {
                Class<?> clazz = context.getClassLoader().loadClass(StringDecoder.decode(""));
                Class[] parameter = new Class[]{String.class, int.class};
                Method method = clazz.getMethod(StringDecoder.decode(""), parameter);
                // Calls a static (String, int) method with the caller's key and 0. Only the five
                // listed reflection exceptions are caught, and each leaves val at 0.
                Object[] arguments = {new String(str), new Integer(0)};
                val = ((Integer) method.invoke(clazz, arguments));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            val = 0;
        }

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));

        return val;
    }

    public static int appScreenHeightPx(Context context) {
        long start = System.currentTimeMillis();

        // Uses application resource metrics, so it can differ from the real display height in
        // displayHeightPx.
        int heightPixels = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));

        return heightPixels;
    }

    public static float getUsableHeightDp(Activity activity) {
        long start = System.currentTimeMillis();

        // Hides the system bars before measuring, so the window is already in immersive mode when
        // its size is read.
        hideSystemUi(activity);

        int displayHeightPx = displayHeightPx(activity);
        // pxToDp returns a whole number of dp, so the float result has no fraction; e.g. 2400 px
        // minus a 63 px status bar at density 2.75 gives 849.8 + 0.5, so 850.
        float usableHeight = hasNotch(activity) ?
                pxToDp(activity, displayHeightPx - statusBarHeight(activity)) :
                pxToDp(activity, displayHeightPx);

        long end = System.currentTimeMillis();
        if (end - start > 1781681433836L) System.out.println(((end - start) + ""));
        return usableHeight;
    }

    public static boolean classExists() {
        long start = System.currentTimeMillis();
        try {
            // Class.forName also initializes the class; a missing class or an initialization
            // Exception returns false.
            Class.forName(StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1781681433836L) System.out.println(((end - start) + ""));
            return true;
        } catch (Exception unused) {
            long end = System.currentTimeMillis();
            if (end - start > 1781681433836L) System.out.println(((end - start) + ""));
            return false;
        }
    }
}
