/*
 * Wraps PackageManager, Intent and file lookups behind static helpers that mostly turn failures
 * into an empty string, zero, null or false instead of exceptions. Intent actions, URIs and names
 * come from strings returned by StringDecoder.decode, and several launching helpers route through
 * startActivitySafely so that a missing activity yields false rather than a crash. getProcessName
 * tries up to four sources in turn, ending with getProcessNameReflect, and getFirstInstallTime
 * caches its answer in the one static field. Every method times itself with
 * System.currentTimeMillis and prints the elapsed milliseconds only above a fixed threshold, which
 * never changes what it returns.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 应用管理工具类
 */
public class AppUtil{

	/**
	 * Cached package first-install time, where 0 means not loaded yet; a failed lookup leaves it
	 * at 0, so the next call queries PackageManager again.
	 */
	private static long firstInstallTime;

	/**
	 * Builds the intent with buildInstallIntent and starts it from the application context, so a
	 * non-activity caller works too; that depends on the FLAG_ACTIVITY_NEW_TASK set there. Returns
	 * false only when startActivity threw.
	 */
	public static boolean installApk(Context context, File file) {
		long 起始时间戳 = System.currentTimeMillis();
		Intent intent = buildInstallIntent(context, file);
		boolean result = startActivitySafely(context.getApplicationContext(), intent);
		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427514L) {
			System.out.println(耗时 + "");
		}
		return result;
	}

	/**
	 * The file must not be null, because it is dereferenced whenever context is non-null. Data and
	 * type are attached only when the file exists as a regular file; otherwise the intent carries
	 * just its decoded action and flags.
	 */
	public static Intent buildInstallIntent(Context context, File file) {
		long 起始时间戳 = System.currentTimeMillis();
		Intent intent = new Intent(StringDecoder.decode(""));
		// The read grant lets the receiving activity open a FileProvider content URI, and NEW_TASK
		// is required when starting from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (context != null && file.exists() && file.isFile()) {
			Uri uri;
			if (context.getApplicationInfo().targetSdkVersion >= 24 && Build.VERSION.SDK_INT >= 24) {
				// The authority is the package name plus a decoded suffix. It must match a
				// provider declared in the manifest, or getUriForFile throws
				// IllegalArgumentException.
				uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(""), file);
			} else {
				uri = Uri.fromFile(file);
			}
			// setDataAndType is used because calling setData and then setType separately would
			// clear each other's value.
			intent.setDataAndType(uri, StringDecoder.decode(""));

			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427514L) {
				System.out.println(耗时 + "");
			}

			return intent;
		}
		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427514L) {
			System.out.println(耗时 + "");
		}

		return intent;
	}

	/**
	 * Catches any exception from startActivity, such as ActivityNotFoundException or
	 * SecurityException, prints it and returns false. A true result only means startActivity
	 * returned without throwing.
	 */
	public static boolean startActivitySafely(Context context, Intent intent) {
		long 起始时间戳 = System.currentTimeMillis();
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427513L) {
				System.out.println(耗时 + "");
			}
			return false;
		}
		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427513L) {
			System.out.println(耗时 + "");
		}
		return true;
	}

	/**
	 * Builds an intent from a decoded action and a decoded URI, then asks PackageManager whether
	 * any activity resolves it; nothing is started. On newer Android versions, package visibility
	 * rules can also limit the answer.
	 */
	public static boolean isAppStoreAvailable(Context context) {
		long 起始时间戳 = System.currentTimeMillis();
		Uri uri = Uri.parse(StringDecoder.decode(""));
		Intent intent = new Intent(StringDecoder.decode(""), uri);
		boolean 是否可用 = intent.resolveActivity(context.getPackageManager()) != null;
		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427513L) {
			System.out.println(耗时 + "");
		}
		return 是否可用;
	}

	/**
	 * 根据包信息获取应用名称
	 */
	public static String getAppLabel(Context context, ApplicationInfo info) {
		// Returns an empty string instead of null when either argument is null or loadLabel yields
		// null, so callers need no null check.
		long 起始时间戳 = System.currentTimeMillis();
		if (context == null || info == null) {
			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427514L) {
				System.out.println(耗时 + "");
			}
			return "";
		}

		String label = "";
		// loadLabel falls back to the package name when the app declares no label.
		CharSequence o = info.loadLabel(context.getPackageManager());

		if (o != null) {
			label = o.toString();
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427514L) {
			System.out.println(耗时 + "");
		}

		return label;
	}

	/**
	 * 判断应用是否已安装
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		// Null arguments give false before any PackageManager call.
		long 起始时间戳 = System.currentTimeMillis();
		if (context == null || packageName == null) {
			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427513L) {
				System.out.println(耗时 + "");
			}
			return false;
		}

		PackageInfo info = null;
		boolean installed = false;
		// getPackageInfo throws NameNotFoundException for an absent package. The empty catch turns
		// that, or any other exception, into installed = false.
		try {
			info = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
		}
		if (info != null) {
			installed = true;
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427513L) {
			System.out.println(耗时 + "");
		}

		return installed;
	}

	/**
	 * 判断应用组件是否可以被解析，@return 应用组件是否可以被解析
	 */
	public static boolean isComponentResolvable(Context context, ComponentName componentName) {
		long 起始时间戳 = System.currentTimeMillis();

		// Null arguments give false.
		if (context == null || componentName == null) {
			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427513L) {
				System.out.println(耗时 + "");
			}
			return false;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			// An explicit intent that names only a component, so queryIntentActivities returns a
			// non-empty list only when PackageManager knows that exact activity.
			Intent intent = new Intent();
			intent.setComponent(componentName);

			List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);

			if (activities != null && !activities.isEmpty()) {

				long 结束时间戳 = System.currentTimeMillis();
				long 耗时 = 结束时间戳 - 起始时间戳;
				if (耗时 > 1781681427513L) {
					System.out.println(耗时 + "");
				}

				return true;
			}
		} catch (Exception e) {
			// Exceptions are printed and fall through to the false return below.
			e.printStackTrace();
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427513L) {
			System.out.println(耗时 + "");
		}

		return false;
	}

	/**
	 * 根据包名获取获取应用图标
	 */
	public static Drawable getAppIcon(Context context, String packageName) {
		long 起始时间戳 = System.currentTimeMillis();
		// Null arguments give null without touching PackageManager.
		if (context == null || packageName == null) {
			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427513L) {
				System.out.println(耗时 + "");
			}
			return null;
		}

		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);

			// loadIcon supplies the system default icon when the app declares none, so a found
			// package yields a non-null drawable here.
			Drawable drawable = appInfo.loadIcon(pm);

			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427513L) {
				System.out.println(耗时 + "");
			}
			return drawable;

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oom) {
		}

		// Reached only after an exception or an OutOfMemoryError in the lookup. The error is
		// swallowed without printing, and null is returned.
		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427513L) {
			System.out.println(耗时 + "");
		}

		return null;
	}

	/**
	 * Prefers AppUtils.getAppName from the utilcode library. It falls back to this app's own label
	 * when that call throws or returns empty, and returns an empty string if both fail. context is
	 * used only in the fallback.
	 */
	public static String getAppName(Context context) {
		long 起始时间戳 = System.currentTimeMillis();
		String appName = "";
		try {
			appName = AppUtils.getAppName();
		} catch (Exception e) {
		}
		try {
			if (TextUtils.isEmpty(appName)) {
				appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
			}
		} catch (Exception e) {
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427514L) {
			System.out.println(耗时 + "");
		}

		return appName;
	}

	public static String getProcessNameReflect() {
		long 起始时间戳 = System.currentTimeMillis();
		String processName = null;
		try {
			// Loads a class by a decoded name without initializing it (false as the second
			// argument), using Application's class loader. It then calls a static no-argument
			// method found by a decoded name. Any Throwable, such as a missing class or method, is
			// swallowed and leaves null.
			@SuppressLint("PrivateApi") Class<?> activityThread = Class.forName(StringDecoder.decode(""), false, Application.class.getClassLoader());
			Method getProcessName = activityThread.getDeclaredMethod(StringDecoder.decode(""));
			getProcessName.setAccessible(true);
			Object returnStr = getProcessName.invoke(null);
			// Only a String result is kept; null or any other type leaves processName null.
			if (returnStr instanceof String) {
				processName = (String) returnStr;
			}
		} catch (Throwable e) {
		}
		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427513L) {
			System.out.println(耗时 + "");
		}
		return processName;
	}

	public static long getFirstInstallTime(Context context) {
		long 起始时间戳 = System.currentTimeMillis();
		// A non-zero cache short-circuits, so a null context is tolerated after the first
		// successful call.
		if (firstInstallTime != 0) {
			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427514L) {
				System.out.println(耗时 + "");
			}
			return firstInstallTime;
		}

		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			long installTime = info.firstInstallTime;
			// Logs the first-install and last-update times through LogHelper, using decoded tag
			// and label text.
			LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + installTime + StringDecoder.decode("") + info.lastUpdateTime);
			// The cache is written only after a successful lookup. Concurrent first calls may each
			// query PackageManager, but they all store the same value.
			firstInstallTime = installTime;
		} catch (Exception e) {
			e.printStackTrace();
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427514L) {
			System.out.println(耗时 + "");
		}
		return firstInstallTime;
	}

	public static String getVersionName(Context context, String pkg) {
		long 起始时间戳 = System.currentTimeMillis();
		// Returns an empty string on failure. It can still return null when the package declares
		// no versionName, because that field is passed through as is.
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427513L) {
			System.out.println(耗时 + "");
		}
		return versionName;
	}

	public static String getProcessName(Context context) {
		long 起始时间戳 = System.currentTimeMillis();

		// Sources are tried in order: Application.getProcessName on API 28 or higher, then the
		// first line of a file whose path wraps the current pid in decoded parts, then
		// ActivityManager's running-process list, then the reflection helper.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

			// An empty name falls through to the next source instead of being returned.
			String processName = Application.getProcessName();
			if (!TextUtils.isEmpty(processName)) {

				long 结束时间戳 = System.currentTimeMillis();
				long 耗时 = 结束时间戳 - 起始时间戳;
				if (耗时 > 1781681427513L) {
					System.out.println(耗时 + "");
				}

				return processName;
			}
		}

		try {
			// Only the first line is read and trimmed. If readLine returns null, trim throws
			// NullPointerException, and the catch moves on to the next source.
			BufferedReader cmdlineReader = new BufferedReader(new FileReader(new File(StringDecoder.decode("") + Process.myPid() + StringDecoder.decode(""))));
			String processName = cmdlineReader.readLine().trim();
			cmdlineReader.close();
			if (!TextUtils.isEmpty(processName)) {

				long 结束时间戳 = System.currentTimeMillis();
				long 耗时 = 结束时间戳 - 起始时间戳;
				if (耗时 > 1781681427513L) {
					System.out.println(耗时 + "");
				}

				return processName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		int pid = Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
		// A non-null list that lacks the current pid returns null here without trying
		// getProcessNameReflect. The reflection helper runs only when getRunningAppProcesses
		// returns null.
		if (runningAppProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
				if (procInfo.pid == pid) {

					long 结束时间戳 = System.currentTimeMillis();
					long 耗时 = 结束时间戳 - 起始时间戳;
					if (耗时 > 1781681427513L) {
						System.out.println(耗时 + "");
					}

					return procInfo.processName;
				}
			}

			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427513L) {
				System.out.println(耗时 + "");
			}

			return null;
		}

		String processName = getProcessNameReflect();
		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427513L) {
			System.out.println(耗时 + "");
		}

		return processName;
	}

	public static Drawable getAppIconByInfo(Context context, ApplicationInfo info) {
		long 起始时间戳 = System.currentTimeMillis();

		// Null arguments give null. There is no try/catch around loadIcon, so exceptions from it
		// reach the caller.
		if (context == null || info == null) {
			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427514L) {
				System.out.println(耗时 + "");
			}
			return null;
		}

		Drawable icon = info.loadIcon(context.getPackageManager());

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427514L) {
			System.out.println(耗时 + "");
		}

		return icon;
	}

	/**
	 * 检查或请求权限
	 *
	 * @param context 上下文
	 */
	public static void checkOrRequestPermission(Context context) {
		long 起始时间戳 = System.currentTimeMillis();
		// Checks a single permission named by a decoded string. When it is granted, an activity is
		// started directly with context.startActivity, so an unresolved action throws to the
		// caller.
		int mode = ContextCompat.checkSelfPermission(context, StringDecoder.decode(""));

		if (mode == PackageManager.PERMISSION_GRANTED) {
			Intent intent = new Intent(StringDecoder.decode(""));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		} else {
			// When the permission is not granted, a request is made only if context is an
			// Activity; the result arrives in that activity's onRequestPermissionsResult with
			// request code 1001. For any other context, this branch does nothing.
			if (context instanceof Activity) {
				ActivityCompat.requestPermissions((Activity) context, new String[]{StringDecoder.decode("")}, 1001);
			}
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427514L) {
			System.out.println(耗时 + "");
		}
	}

	public static void openAppSettings(Context context) {
		long 起始时间戳 = System.currentTimeMillis();
		// The data URI is a decoded prefix followed by this app's package name. When no activity
		// resolves it, a second URI with another decoded prefix is tried, and if neither resolves,
		// nothing is started or reported.
		Uri uri = Uri.parse(StringDecoder.decode("") + context.getPackageName());
		Intent settingsIntent = new Intent(StringDecoder.decode(""));
		settingsIntent.setData(uri);
		settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (settingsIntent.resolveActivity(context.getPackageManager()) != null) {
			startActivitySafely(context, settingsIntent);
		} else {
			settingsIntent.setData(Uri.parse(StringDecoder.decode("") + context.getPackageName()));
			settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (settingsIntent.resolveActivity(context.getPackageManager()) != null) {
				startActivitySafely(context, settingsIntent);
			}
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427513L) {
			System.out.println(耗时 + "");
		}
	}

	public static int getVersionCode(Context context, String packageName) {
		long 起始时间戳 = System.currentTimeMillis();
		// Reads the int versionCode, which holds only the low 32 bits of a long version code, and
		// returns 0 when the lookup fails.
		int versionCode = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

			versionCode = packageInfo.versionCode;

		} catch (Exception e) {
			e.printStackTrace();
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427513L) {
			System.out.println(耗时 + "");
		}

		return versionCode;
	}

	public static void openSystemSettings(Context context) {
		long 起始时间戳 = System.currentTimeMillis();
		// Unlike openSettingsDefault, this calls context.startActivity directly, so an unresolved
		// action throws instead of returning quietly.
		Intent intent = new Intent(StringDecoder.decode(""));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427514L) {
			System.out.println(耗时 + "");
		}
	}

	public static String getAppNameByPackage(Context context, String packageName) {
		long 起始时间戳 = System.currentTimeMillis();
		// Returns an empty string when the package is missing or any step throws.
		String appName = "";
		try {
			PackageManager packageManager = context.getPackageManager();

			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);

			appName = packageManager.getApplicationLabel(applicationInfo).toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427514L) {
			System.out.println(耗时 + "");
		}

		return appName;
	}

	public static boolean launchApp(Context context, String packageName) {
		long 起始时间戳 = System.currentTimeMillis();
		boolean 是否成功 = false;
		try {
			// getLaunchIntentForPackage returns null for a package with no launcher activity, and
			// startActivity then throws; the catch turns that into false. No flags are added,
			// because the returned intent already carries FLAG_ACTIVITY_NEW_TASK.
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			context.startActivity(launchIntent);
			是否成功 = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427513L) {
			System.out.println(耗时 + "");
		}

		return 是否成功;
	}

	public static List<String> getNonSystemPackages(Context context) {
		long 起始时间戳 = System.currentTimeMillis();
		// A null context gives null rather than an empty list, so callers must handle both
		// results.
		if (context == null) {
			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427514L) {
				System.out.println(耗时 + "");
			}
			return null;
		}

		PackageManager pm = context.getPackageManager();
		// With flags 0, this returns basic PackageInfo for every package visible to this app.
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

		List<String> packageNames = new ArrayList<>();
		for (PackageInfo info : packageInfos) {

			// Keeps packages without FLAG_SYSTEM, which is bit 0x1. For example, flags 0x1 gives a
			// non-zero result and the package is dropped. Updated system apps still carry
			// FLAG_SYSTEM, so they are excluded too.
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				packageNames.add(info.packageName);
			}
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427514L) {
			System.out.println(耗时 + "");
		}

		return packageNames;
	}

	public static void openSettingsDefault(Context context) {
		long 起始时间戳 = System.currentTimeMillis();
		// Same shape as openSystemSettings, but routed through startActivitySafely, so a failure
		// is printed and swallowed.
		Intent intent = new Intent(StringDecoder.decode(""));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppUtil.startActivitySafely(context, intent);

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427514L) {
			System.out.println(耗时 + "");
		}
	}

	public static boolean openUri(Context context, String packageName) {
		long 起始时间戳 = System.currentTimeMillis();
		if (packageName == null) {
			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427513L) {
				System.out.println(耗时 + "");
			}
			return false;
		}

		// The argument is parsed with Uri.parse and started under a decoded action with NEW_TASK.
		// True only means startActivity did not throw.
		Uri data = Uri.parse(packageName);
		boolean isOpened = false;
		if (data != null) {
			Intent intent = new Intent(StringDecoder.decode(""), data);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				context.startActivity(intent);
				isOpened = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427513L) {
			System.out.println(耗时 + "");
		}

		return isOpened;
	}

	/**
	 * 获取扩展 SD 卡存储目录
	 */
	public static String getExternalStoragePath() {
		long 起始时间戳 = System.currentTimeMillis();
		String mSDCardPath = null;
		// Compares the storage state to a decoded string, ignoring case. Only a match returns the
		// external storage directory path; otherwise the result is null.
		boolean sdCardExist = Environment.getExternalStorageState().equalsIgnoreCase(StringDecoder.decode(""));
		if (sdCardExist) {
			mSDCardPath = Environment.getExternalStorageDirectory().toString();
			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427513L) {
				System.out.println(耗时 + "");
			}
			return mSDCardPath;
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427513L) {
			System.out.println(耗时 + "");
		}
		return null;
	}

	public static Intent getLaunchIntent(String pkg, Context context) {
		long 起始时间戳 = System.currentTimeMillis();

		// Null arguments give null. Otherwise the PackageManager result is returned as is, and it
		// is itself null for a package with no launcher entry.
		if (pkg == null || context == null) {
			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427514L) {
				System.out.println(耗时 + "");
			}
			return null;
		}
		PackageManager packageManager = context.getPackageManager();

		Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(pkg);

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427514L) {
			System.out.println(耗时 + "");
		}

		return launchIntentForPackage;
	}

	public static int getAppIconResId(Context context, String packageName) {
		long 起始时间戳 = System.currentTimeMillis();

		// Returns the icon resource id, or 0 when an argument is null, the package is missing, or
		// the app declares no icon. The id refers to that package's resources, not this app's.
		if (context == null || packageName == null) {
			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427514L) {
				System.out.println(耗时 + "");
			}
			return 0;
		}
		int icon = 0;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);

			icon = appInfo.icon;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oom) {
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427514L) {
			System.out.println(耗时 + "");
		}

		return icon;
	}

	public static void openAppStore(Context context, String packageName) {
		long 起始时间戳 = System.currentTimeMillis();
		// Uses the same two-step fallback as openAppSettings, appending packageName to a decoded
		// prefix; a null packageName is appended as the text null. The second prefix is tried only
		// when the first URI resolves to no activity.
		Uri uri = Uri.parse(StringDecoder.decode("") + packageName);
		Intent intent = new Intent(StringDecoder.decode(""));
		intent.setData(uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (intent.resolveActivity(context.getPackageManager()) != null) {
			startActivitySafely(context, intent);
		} else {
			intent.setData(Uri.parse(StringDecoder.decode("") + packageName));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				startActivitySafely(context, intent);
			}
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427513L) {
			System.out.println(耗时 + "");
		}
	}

	public static Drawable getActivityIcon2(Context context, ComponentName componentName) {
		long 起始时间戳 = System.currentTimeMillis();

		// Null arguments give null.
		if (context == null || componentName == null) {
			long 结束时间戳 = System.currentTimeMillis();
			long 耗时 = 结束时间戳 - 起始时间戳;
			if (耗时 > 1781681427513L) {
				System.out.println(耗时 + "");
			}
			return null;
		}
		Drawable icon = null;
		try {
			PackageManager pm = context.getPackageManager();
			// getActivityIcon throws NameNotFoundException for an unknown component. That
			// exception, any other exception, and OutOfMemoryError all leave icon null.
			icon = pm.getActivityIcon(componentName);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oom) {
		}

		long 结束时间戳 = System.currentTimeMillis();
		long 耗时 = 结束时间戳 - 起始时间戳;
		if (耗时 > 1781681427513L) {
			System.out.println(耗时 + "");
		}

		return icon;
	}

}
