/*
 * Static helpers for converting between dp and px with the display density, reading screen sizes
 * and the status bar height, probing for a screen notch, switching a window to immersive mode, and
 * resizing or detaching views. getContentHeightDp combines the others: it sets immersive mode,
 * reads the real display height, asks hasNotch, and if a notch is found subtracts
 * getStatusBarHeight before converting with pxToDp. hasNotch chains five probes: the platform
 * cutout API first, then four further checks through reflection or the package manager. The class
 * keeps no mutable state; its only fields are two int constants.
 */
package unnamed;

import android.annotation.SuppressLint;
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

/**
* 密度-px工具
*/
public class DensityUtil {

    /**
     * Passed as the single int argument to the method that hasNotchByFlag finds by reflection;
     * what the bit means is decided by that method.
     */
    public static final int FLAG_NOTCH_SCREEN = 0x00000020;

    public static final int FLAG_NAV_BAR = 0x00000008;

    // 根据手机的分辨率 dp 的单位 转成为 px(像素)
    public static int dpToPx(Context context, float dpValue) {
        long curTs = java.lang.System.currentTimeMillis();
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results half up: 3 dp at density 2.75
        // is 8.25 + 0.5 = 8.75, giving 8 px. The cast truncates toward zero, so -3 dp gives -7.75
        // and then -7.
        int need = (int) (dpValue * scale + 0.5f);
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        return need;
    }

    // 根据手机的分辨率 px(像素) 的单位 转成为 dp
    public static int pxToDp(Context context, float pxValue) {
        long curTs = java.lang.System.currentTimeMillis();
        float scale = context.getResources().getDisplayMetrics().density;
        // Guards the division below: a zero or negative density is treated as 1, so the px value
        // comes back only rounded.
        if (scale <= 0) {
            scale = 1;
        }
        // 100 px at density 2.75 gives 36.36 + 0.5 = 36.86, truncated to 36 dp.
        int need = (int) (pxValue / scale + 0.5f);
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        return need;
    }

    /**
     * 获取屏幕的宽度px
     *
     * @param context 上下文
     * @return 屏幕宽px
     */
    public static int getScreenWidth(Context context) {
        long curTs = java.lang.System.currentTimeMillis();
        // Width comes from the application context's resource DisplayMetrics, a separate source
        // from the Display real metrics used by getScreenSize.
        int need = context.getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels;
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        return need;
    }

    /**
     * 获取屏幕的高度px
     *
     * @param context 上下文
     * @return 屏幕高px
     */
    public static int getScreenHeightPixels(Context context) {
        long curTs = java.lang.System.currentTimeMillis();
        // Like getScreenWidth, this reads resource DisplayMetrics rather than the Display real
        // metrics used by getScreenHeight, so the two methods are separate sources.
        int need = context.getApplicationContext().getResources()
                .getDisplayMetrics().heightPixels;
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        return need;
    }

    /**
     * 获取屏幕高度px与状态栏高度之和
     *
     * @param context 上下文
     * @return 屏幕高px加状态栏高度
     */
    public static int getScreenHeightWithStatusBar(Context context) {
        long curTs = java.lang.System.currentTimeMillis();
        // The float status bar height is added and the sum truncated: 2200 px plus 80.0 px gives
        // 2280. If the status bar resource is not found, this is just the resource height.
        int need = (int) (getScreenHeightPixels(context) + getStatusBarHeight(context));
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        return need;
    }

    /**
     * 获取屏幕的宽度dp
     *
     * @param context 上下文
     * @return 屏幕宽dp
     */
    public static float getScreenWidthDp(Context context) {
        long curTs = java.lang.System.currentTimeMillis();
        float density = context.getResources().getDisplayMetrics().density;
        // A zero or negative density is replaced by 1 so the division below stays defined.
        if (density <= 0) {
            density = 1;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The 0.5 is added but not truncated, because the result stays a float: 1080 px at density
        // 2.75 gives 392.73 + 0.5 = 393.23.
        float need = (float) (screenWidth / density + 0.5f);
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        return need;
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public static float getStatusBarHeight(Context context) {
        long curTs = java.lang.System.currentTimeMillis();
        // Starting at 0 means a resource that cannot be found yields a height of 0.
        float result = 0;
        // getIdentifier returns 0 when no resource matches the name, type and package supplied by
        // StringDecoder. Only a positive id is read, as a whole pixel size from
        // getDimensionPixelSize.
        int resourceId = context.getApplicationContext().getResources()
                .getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        if (resourceId > 0) {
            result = context.getApplicationContext().getResources()
                    .getDimensionPixelSize(resourceId);
        }

        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }

    /**
     * 获取内容高度dp
     *
     * @param activity activity
     * @return 屏幕去掉刘海内容高度dp
     */
    public static float getContentHeightDp(Activity activity) {
        long curTs = java.lang.System.currentTimeMillis();
        // 沉浸式
        DensityUtil.setImmersiveMode(activity);
        float contentHeight;
        // Real display height in px, which on API 17 and above includes the system bar areas.
        int rawHeight = DensityUtil.getScreenHeight(activity);
        // With a notch, 2340 px minus an 80 px status bar at density 2.75 gives 2260 / 2.75 + 0.5
        // = 822.3, so 822 dp. Without one, 2340 px gives 851 dp.
        if (DensityUtil.hasNotch(activity)) { // 刘海屏，减去状态栏高度
            contentHeight = DensityUtil.pxToDp(activity,
                    rawHeight - DensityUtil.getStatusBarHeight(activity));
        } else { // 非刘海屏
            contentHeight = DensityUtil.pxToDp(activity, rawHeight);
        }
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        return contentHeight;
    }

    /**
     * 设置沉浸式全屏
     */
    public static void setImmersiveMode(Activity activity) {
        long curTs = java.lang.System.currentTimeMillis();
        // A null activity returns at once, and no window is touched.
        if (activity == null) {
            long timeUsed = System.currentTimeMillis() - curTs;
            if (timeUsed > 1781681428304L) {
                System.out.println(timeUsed + "");
            }
            return;
        }
        try {
            int currentApiVersion = Build.VERSION.SDK_INT;
            // API 12 to 18 get a single raw visibility flag. API 11 and below are left unchanged.
            if (currentApiVersion > 11 && currentApiVersion < 19) {
                activity.getWindow().getDecorView().setSystemUiVisibility(8);
            } else if (currentApiVersion >= 19) {
                // From API 19 the layout extends under the system bars, the navigation bar is
                // hidden, and IMMERSIVE keeps it hidden until the user swipes. A further window
                // flag is also added.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
                activity.getWindow().addFlags(0x08000000);
            }
        } catch (Exception e) {
            // Any Exception raised while changing the window, such as a missing decor view, is
            // printed and swallowed, so callers continue.
            e.printStackTrace();
        }
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
    }

    /**
     * 是否有刘海（平台接口获取）
     *
     * @param activity activity
     * @return whether has notch
     */
    public static boolean hasNotch(Activity activity) {
        long curTs = java.lang.System.currentTimeMillis();
        // Short-circuit OR: the probes run in this order and stop at the first true. The
        // reflective and feature probes run only when the cutout API and the property check report
        // nothing. The property probe counts only an exact value of 1.
        boolean need = hasDisplayCutout(activity)
                || getSystemIntProperty(StringDecoder.decode(""), activity) == 1
                || hasCutoutByReflection(activity)
                || hasVendorFeature(activity)
                || hasNotchByFlag(activity);
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        return need;
    }

    /**
     * 获取系统platform flag 判断是否存在刘海
     *
     * @param context 上下文
     * @return whether has notch
     */
    public static boolean hasNotchByFlag(Context context) {
        long curTs = java.lang.System.currentTimeMillis();
        try {
            // The class is loaded through the context's class loader by a decoded name, and a
            // method taking one int is found on it; FLAG_NOTCH_SCREEN is the argument passed.
            ClassLoader cl = context.getClassLoader();
            Class<?> displayUtilsClass = cl.loadClass(StringDecoder.decode(""));
            Method get = displayUtilsClass.getMethod(StringDecoder.decode(""), int.class);
            // The Object result is unboxed. A null or non-Boolean result throws and is caught
            // below, giving false.
            boolean has = (boolean) get.invoke(displayUtilsClass, FLAG_NOTCH_SCREEN);
            return has;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (Exception e) {
            return false;
        } catch (Throwable e) {
            return false;
        } finally {
            long timeUsed = System.currentTimeMillis() - curTs;
            if (timeUsed > 1781681428304L) {
                System.out.println(timeUsed + "");
            }
        }
    }

    /**
     * 是否具有厂商的系统特性
     *
     * @return boolean
     */
    public static boolean hasVendorFeature(Context activity) {
        long curTs = java.lang.System.currentTimeMillis();
        // The feature name is a decoded string passed through replaceSeparator. When no token
        // matches, replaceSeparator returns an empty string, and that string is queried unchanged.
        String feature = replaceSeparator(StringDecoder.decode(""));
        boolean result = activity.getPackageManager().hasSystemFeature(feature);
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }

    /**
     * 是否存在 DisplayCutout 接口
     *
     * @return boolean
     */
    public static boolean hasDisplayCutout(Activity activity) {
        long curTs = java.lang.System.currentTimeMillis();
        boolean hasDisplayCutout = false;
        // DisplayCutout exists only from API 28, so older versions report false here and rely on
        // the other probes in hasNotch.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                DisplayCutout displayCutout = null;
                // getRootWindowInsets returns null until the decor view is attached, so calling
                // this too early reports no cutout. A non-null cutout object alone counts as a
                // notch.
                WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (rootWindowInsets != null) {
                    displayCutout = rootWindowInsets.getDisplayCutout();
                }
                if (displayCutout != null) {
                    hasDisplayCutout = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        return hasDisplayCutout;
    }

    /**
     * 反射实现 DisplayCutout 接口能力
     *
     * @return boolean
     */
    public static boolean hasCutoutByReflection(Context context) {
        long curTs = java.lang.System.currentTimeMillis();
        try {
            ClassLoader classLoader = context.getClassLoader();
            // A no-argument method is found by decoded class and method names, and its Boolean
            // result is unboxed. A null result or any thrown failure falls to the catches and
            // gives false.
            @SuppressLint("PrivateApi") Class<?> ddlBarUtilsClass = classLoader.loadClass(StringDecoder.decode(""));
            Method method = ddlBarUtilsClass.getMethod(StringDecoder.decode(""));
            boolean result = (Boolean) method.invoke(ddlBarUtilsClass);
            return result;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (Exception e) {
            return false;
        } catch (Throwable e) {
            return false;
        } finally {
            long timeUsed = System.currentTimeMillis() - curTs;
            if (timeUsed > 1781681428304L) {
                System.out.println(timeUsed + "");
            }
        }
    }

    /**
     * 根据小米等厂商 获取对应参数
     *
     * @param str 键
     * @return 结果
     */
    public static int getSystemIntProperty(String str, Activity activity) {
        long curTs = java.lang.System.currentTimeMillis();
        int result = 0;
        // Reflection is attempted only when isClassAvailable finds its class through
        // Class.forName; otherwise the result stays 0.
        if (isClassAvailable()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                Class<?> ddlBarUtilsClass = classLoader.loadClass(StringDecoder.decode(""));
                // A method taking (String, int) is looked up and called with the key and 0 as its
                // second argument. The five caught exception types are printed and leave the
                // result at 0.
                Class[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                @SuppressLint("PrivateApi") Method method = ddlBarUtilsClass.getMethod(StringDecoder.decode(""), typeArgs);
                Object[] valueArgs = new Object[2];
                valueArgs[0] = new String(str);
                valueArgs[1] = new Integer(0);
                result = (int) method.invoke(ddlBarUtilsClass, valueArgs);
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
        }
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }

    public static boolean isClassAvailable() {
        long curTs = java.lang.System.currentTimeMillis();
        boolean result = false;
        try {
            // Class.forName either returns a class or throws, so the null check passes whenever it
            // is reached. ClassNotFoundException, or any other Exception, gives false.
            Class<?> aClass = Class.forName(StringDecoder.decode(""));
            if (aClass != null) {
                result = true;
            }
        } catch (Exception e) {
            long timeUsed = System.currentTimeMillis() - curTs;
            if (timeUsed > 1781681428304L) {
                System.out.println(timeUsed + "");
            }
            return false;
        }
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }

    public static int getScreenHeight(Context context) {
        long curTs = java.lang.System.currentTimeMillis();
        //有导航栏的情况下，能获取到真实的宽高
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics, available from API 17, reports the full display including the system bar
        // areas. Older versions fall back to getMetrics, which can report a smaller area.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        int need = dm.heightPixels;
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        return need;
    }


    /**
     * 获取设备的宽高
     *
     * @param context 上下文
     */
    public static int[] getScreenSize(Context context) {
        long curTs = java.lang.System.currentTimeMillis();
        int[] size = {0, 0};
        // A null context returns {0, 0} instead of throwing.
        if (context == null) {
            long timeUsed = System.currentTimeMillis() - curTs;
            if (timeUsed > 1781681428304L) {
                System.out.println(timeUsed + "");
            }
            return size;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        // Index 0 holds the width and index 1 the height, both in real pixels on API 17 and above.
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        return size;
    }

    public static String replaceSeparator(String str) {
        long curTs = java.lang.System.currentTimeMillis();
        // TextUtils.isEmpty also treats null as empty, so null or empty input returns an empty
        // string.
        if (TextUtils.isEmpty(str)) {
            long timeUsed = System.currentTimeMillis() - curTs;
            if (timeUsed > 1781681428304L) {
                System.out.println(timeUsed + "");
            }
            return "";
        }

        String replacement = StringDecoder.decode("");
        String altReplacement = StringDecoder.decode("");

        // The first token is checked first and wins when both tokens are present. Each branch
        // replaces every occurrence of its own token.
        if (str.contains(StringDecoder.decode(""))) {
            long timeUsed = System.currentTimeMillis() - curTs;
            if (timeUsed > 1781681428304L) {
                System.out.println(timeUsed + "");
            }
            return str.replace(StringDecoder.decode(""), replacement);
        }
        if (str.contains(StringDecoder.decode(""))) {
            long timeUsed = System.currentTimeMillis() - curTs;
            if (timeUsed > 1781681428304L) {
                System.out.println(timeUsed + "");
            }
            return str.replace(StringDecoder.decode(""), altReplacement);
        }
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
        // Input that contains neither token returns an empty string, not the input itself.
        return "";
    }

    public static void setViewSize(View view, int width, int height) {
        long curTs = java.lang.System.currentTimeMillis();
        // Only FrameLayout, RelativeLayout and LinearLayout parents are handled; any other parent,
        // or none, leaves the view as it was. Each branch casts getLayoutParams to its parent's
        // params type, so the params must already match the parent.
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            // Setting the params back and requesting layout makes the new size take effect on the
            // next layout pass.
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        }
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
    }

    public static void removeFromParent(View view) {
        long curTs = java.lang.System.currentTimeMillis();
        // A null view, or a view whose parent is not a ViewGroup (including a detached view), is
        // ignored.
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(view);
            }
        }
        long timeUsed = System.currentTimeMillis() - curTs;
        if (timeUsed > 1781681428304L) {
            System.out.println(timeUsed + "");
        }
    }
}
