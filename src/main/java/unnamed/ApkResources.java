/*
 * Loads the resources packed in an APK file, given either its path or a package name that
 * AppInfoProvider resolves to a source directory, and exposes them through one object. Every
 * factory overload ends in forApk(String, DisplayMetrics, Configuration). The package-name
 * overloads first resolve the APK path, and the Context overloads take display metrics and
 * configuration from the context's Resources. forApk points a new AssetManager at the archive,
 * wraps it in Resources, reads the archive's package name and stores both in a ResourceProvider.
 * Nearly every instance method forwards to that provider; the path and the lazily cached APK info
 * are the exceptions.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.view.animation.Animation;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.AnyRes;
import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import dev.DevUtils;
import dev.utils.app.info.ApkInfoItem;
import dev.utils.app.info.AppInfoBean;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 外部 Apk 资源加载类
 */
public final class ApkResources {

    /**
     * Log tag used when forApk fails to load an archive.
     */
    private static final String TAG = "a54";
    // 外部 Apk 资源 Provider
    private ResourceProvider resourceProvider = ResourceProvider.NONE;
    // APK 信息
    private ApkInfoItem apkInfo;
    // APK 路径
    private String apkPath;

    /**
     * Instances come only from the static factories, which fill the fields directly.
     */
    private ApkResources() {
    }

    /**
     * 获取 APK 资源加载类
     *
     * @param packageName 包名
     * @param metrics     DisplayMetrics
     * @param config      Configuration
     * @return ApkResources
     */
    public static ApkResources forPackage(final String packageName, final DisplayMetrics metrics,
            final Configuration config) {
        // When AppInfoProvider returns null the path becomes null and is still handed to forApk.
        // forApk then keeps the provider at ResourceProvider.NONE if FileHelper.isApkFile rejects
        // that path.
        AppInfoBean appApkInfo = AppInfoProvider.getAppInfo(packageName);
        String apkPath = appApkInfo != null ? appApkInfo.getSourceDir() : null;
        return forApk(apkPath, metrics, config);
    }

    /**
     * 获取 APK 资源加载类
     *
     * @param packageName 包名
     * @param context     上下文
     * @return ApkResources
     */
    public static ApkResources forPackage(final String packageName, final Context context) {
        // If the Context yields no Resources, null metrics and configuration are passed on to the
        // Resources constructor in forApk as they are.
        Resources resources = ResourceProvider.getResourcesFrom(context);
        return forPackage(
                packageName,
                resources != null ? resources.getDisplayMetrics() : null,
                resources != null ? resources.getConfiguration() : null
        );
    }

    /**
     * 获取 APK 资源加载类
     *
     * @param apkPath APK 路径
     * @param context 上下文
     * @return ApkResources
     */
    public static ApkResources forApk(final String apkPath, final Context context) {
        Resources resources = ResourceProvider.getResourcesFrom(context);
        return forApk(
                apkPath,
                resources != null ? resources.getDisplayMetrics() : null,
                resources != null ? resources.getConfiguration() : null
        );
    }

    /**
     * 获取 APK 资源加载类
     *
     * @param apkPath APK 路径
     * @param metrics DisplayMetrics
     * @param config  Configuration
     * @return ApkResources
     */
    public static ApkResources forApk(final String apkPath, final DisplayMetrics metrics,
            final Configuration config) {

        // The instance and its apkPath are set before any check, so an invalid or unloadable path
        // still returns a non-null object. Its provider stays ResourceProvider.NONE, and
        // getApkPath reports the requested path.
        ApkResources instance = new ApkResources();
        instance.apkPath = apkPath;
        if (FileHelper.isApkFile(apkPath)) {
            try {
                // AssetManager is instantiated reflectively and addAssetPath is invoked by
                // reflection because neither is public SDK API. Without addAssetPath the Resources
                // built below would not see the archive's contents, and any reflective failure
                // lands in the catch.
                AssetManager assetManager = AssetManager.class.newInstance();
                Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
                addAssetPath.invoke(assetManager, apkPath);

                // The archive's qualified resources (density, locale and so on) are resolved
                // against the caller's metrics and configuration, as they would be for that
                // caller.
                Resources resources = new Resources(assetManager, metrics, config);
                // The package name is read from the archive itself. getPackageArchiveInfo returns
                // null for an archive it cannot parse, and the resulting NullPointerException is
                // caught below like any other failure.
                String packageName = PackageHelper.getPackageManager()
                        .getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES).packageName;
                // Reached only when every step above succeeded, so resources and package name are
                // stored together or not at all.
                instance.resourceProvider = ResourceProvider.of(resources, packageName);
            } catch (Exception e) {
                // Failures are logged and swallowed. The caller still gets the instance and can
                // detect the failed load by comparing getResourceProvider() with
                // ResourceProvider.NONE.
                ErrorLogger.logError(TAG, e, "invokeByAPKPath - apkPath: %s", apkPath);
            }
        }
        return instance;
    }

    /**
     * 获取 APK 资源加载类
     *
     * @param packageName 包名
     * @return ApkResources
     */
    public static ApkResources forPackage(final String packageName) {
        // Takes its Context from DevUtils.getContext() and otherwise behaves like the Context
        // overload.
        return forPackage(packageName, DevUtils.getContext());
    }

    /**
     * 获取 APK 资源加载类
     *
     * @param apkPath APK 路径
     * @return ApkResources
     */
    public static ApkResources forApk(final String apkPath) {
        return forApk(apkPath, DevUtils.getContext());
    }

    /**
     * 通过名称获取资源
     *
     * @param name     名称
     * @param typeName 类型
     * @return id
     */
    public int getIdentifier(final String name, final String typeName) {
        // The provider was built on a separate AssetManager for the archive, so ids found by name
        // belong to that APK's resource table. Pass them back to this instance's id-based methods,
        // not to a Context's Resources.
        return resourceProvider.getIdentifier(name, typeName);
    }

    /**
     * 获取 Resources
     *
     * @return Resources
     */
    public Resources getResources() {
        return resourceProvider.getResources();
    }

    /**
     * Like the accessors that follow, this forwards to resourceProvider with no checks of its own.
     * Null names, missing resources and the failed-load case are left entirely to the provider.
     */
    public int getResId(final String resName) {
        return resourceProvider.getResId(resName);
    }

    public Bitmap getBitmap(final String resName) {
        return resourceProvider.getBitmap(resName);
    }

    public List<String> listFiles(final String dir) {
        return resourceProvider.listFiles(dir);
    }

    public ColorDrawable getColorDrawable(final String resName) {
        return resourceProvider.getColorDrawable(resName);
    }

    public int[] getIntArray(@ArrayRes final int id) {
        return resourceProvider.getIntArray(id);
    }

    public int getColorId(final String resName) {
        return resourceProvider.getColorId(resName);
    }

    public int getDrawableResId(final String resName) {
        return resourceProvider.getDrawableResId(resName);
    }

    public String getResourceName(@AnyRes final int resId) {
        return resourceProvider.getResourceName(resId);
    }

    public int getIntegerId(final String resName) {
        return resourceProvider.getIntegerId(resName);
    }

    public float getFloat(final String resName) {
        return resourceProvider.getFloat(resName);
    }

    public CharSequence[] getTextArray(final String resName) {
        return resourceProvider.getTextArray(resName);
    }

    public Animation getAnimation(@AnimRes @AnimatorRes final int id, final Context context) {
        return resourceProvider.getAnimation(id, context);
    }

    public NinePatchDrawable getNinePatch(final String resName) {
        return resourceProvider.getNinePatch(resName);
    }

    public int getColor(@ColorRes final int id) {
        return resourceProvider.getColor(id);
    }

    public int getArrayId(final String resName) {
        return resourceProvider.getArrayId(resName);
    }

    /**
     * formatArgs is forwarded as the same varargs array, which is empty when the caller supplies
     * no arguments.
     */
    public String getString(@StringRes final int id, final Object... formatArgs) {
        return resourceProvider.getString(id, formatArgs);
    }

    /**
     * The boolean result comes straight from the provider; this class adds no file handling of its
     * own.
     */
    public boolean copyRaw(@RawRes final int resId, final File outFile) {
        return resourceProvider.copyRaw(resId, outFile);
    }

    public int getRawId(final String resName) {
        return resourceProvider.getRawId(resName);
    }

    public String getFormatted(final String resName, final Object... formatArgs) {
        return resourceProvider.getFormatted(resName, formatArgs);
    }

    public int getFractionId(final String resName) {
        return resourceProvider.getFractionId(resName);
    }

    public int getMenuId(final String resName) {
        return resourceProvider.getMenuId(resName);
    }

    public byte[] getAssetBytes(final String assetPath) {
        return resourceProvider.getAssetBytes(assetPath);
    }

    public byte[] getRawBytes(@RawRes final int id) {
        return resourceProvider.getRawBytes(id);
    }

    public boolean copyAsset(final String assetPath, final File outFile) {
        return resourceProvider.copyAsset(assetPath, outFile);
    }

    public int getAttrId(final String resName) {
        return resourceProvider.getAttrId(resName);
    }

    public int getXmlId(final String resName) {
        return resourceProvider.getXmlId(resName);
    }

    public Animation getAnimationByName(final String resName, final Context context) {
        return resourceProvider.getAnimationByName(resName, context);
    }

    public int getPluralsId(final String resName) {
        return resourceProvider.getPluralsId(resName);
    }

    public int getAnimatorId(final String resName) {
        return resourceProvider.getAnimatorId(resName);
    }

    public AssetFileDescriptor openAssetFd(final String assetPath) {
        return resourceProvider.openAssetFd(assetPath);
    }

    public Bitmap getBitmapById(final int resId) {
        return resourceProvider.getBitmapById(resId);
    }

    public int getFlagId(final String resName) {
        return resourceProvider.getFlagId(resName);
    }

    public InputStream openRaw(@RawRes final int id) {
        return resourceProvider.openRaw(id);
    }

    public XmlResourceParser getXml(final String resName) {
        return resourceProvider.getXml(resName);
    }

    /**
     * Parsed from apkPath on the first call and then reused. A null result is not cached, so a
     * later call asks AppInfoProvider again. This does not depend on whether the resources loaded.
     */
    public ApkInfoItem getApkInfo() {
        // 内部进行缓存处理
        if (apkInfo == null) {
            apkInfo = AppInfoProvider.getApkInfo(apkPath);
        }
        return apkInfo;
    }

    public int getStyleId(final String resName) {
        return resourceProvider.getStyleId(resName);
    }

    public int getThemeId(final String resName) {
        return resourceProvider.getThemeId(resName);
    }

    public String getStringById(@StringRes final int id) {
        return resourceProvider.getStringById(id);
    }

    public int getNavId(final String resName) {
        return resourceProvider.getNavId(resName);
    }

    /**
     * Returns the path given to forApk, or the source directory resolved by forPackage, even when
     * that path failed to load.
     */
    public String getApkPath() {
        return apkPath;
    }

    public String getRawName(@RawRes final int id) {
        return resourceProvider.getRawName(id);
    }

    public Configuration getConfiguration() {
        return resourceProvider.getConfiguration();
    }

    public String getAssetText(final String assetPath) {
        return resourceProvider.getAssetText(assetPath);
    }

    public NinePatchDrawable getNinePatchById(@DrawableRes final int id) {
        return resourceProvider.getNinePatchById(id);
    }

    public AssetFileDescriptor openAssetFile(final String assetPath) {
        return resourceProvider.openAssetFile(assetPath);
    }

    public Drawable getDrawableById(@DrawableRes final int id) {
        return resourceProvider.getDrawableById(id);
    }

    public int getDimenPixel(@DimenRes final int id) {
        return resourceProvider.getDimenPixel(id);
    }

    public NinePatchDrawable getNinePatchByName(final String resName) {
        return resourceProvider.getNinePatchByName(resName);
    }

    public int getAlphaId(final String resName) {
        return resourceProvider.getAlphaId(resName);
    }

    public Bitmap getBitmapByName(final String resName) {
        return resourceProvider.getBitmapByName(resName);
    }

    public InputStream openAssetStream(final String assetPath) {
        return resourceProvider.openAssetStream(assetPath);
    }

    public int getAttrValueId(final String resName) {
        return resourceProvider.getAttrValueId(resName);
    }

    public Bitmap getBitmapWithOptions(final String resName, final BitmapFactory.Options options) {
        return resourceProvider.getBitmapWithOptions(resName, options);
    }

    public String getRawText(final String resName) {
        return resourceProvider.getRawText(resName);
    }

    public XmlResourceParser getAnimatorXml(@AnimatorRes @AnimRes final int id) {
        return resourceProvider.getAnimatorXml(id);
    }

    public boolean getBoolean(@BoolRes final int id) {
        return resourceProvider.getBoolean(id);
    }

    public int getColorStateId(final String resName) {
        return resourceProvider.getColorStateId(resName);
    }

    public int[] getIntArrayByName(final String resName) {
        return resourceProvider.getIntArrayByName(resName);
    }

    public Animation getAnimationRes(final String resName) {
        return resourceProvider.getAnimationRes(resName);
    }

    public ColorDrawable getColorDrawableInt(@ColorInt final int colorInt) {
        return resourceProvider.getColorDrawableInt(colorInt);
    }

    public int getLayoutId(final String resName) {
        return resourceProvider.getLayoutId(resName);
    }

    public String[] getStringArray(final String resName) {
        return resourceProvider.getStringArray(resName);
    }

    public List<String> listRawNames(@RawRes final int resId) {
        return resourceProvider.listRawNames(resId);
    }

    /**
     * After a successful load, this is the name the provider was given, which is read from the
     * archive rather than taken from any forPackage argument.
     */
    public String getPackageName() {
        return resourceProvider.getPackageName();
    }

    /**
     * Equals ResourceProvider.NONE when the factory skipped or failed loading, so callers can tell
     * that case apart.
     */
    public ResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    public ColorStateList getColorStateList(final String resName) {
        return resourceProvider.getColorStateList(resName);
    }

    public boolean hasResource(final String resName) {
        return resourceProvider.hasResource(resName);
    }

    public Bitmap getBitmapWithOptionsById(final int resId, final BitmapFactory.Options options) {
        return resourceProvider.getBitmapWithOptionsById(resId, options);
    }

    public AssetFileDescriptor openRawFd(@RawRes final int id) {
        return resourceProvider.openRawFd(id);
    }

    public float getDimenFloat(@DimenRes final int id) {
        return resourceProvider.getDimenFloat(id);
    }

    public String[] getStringArrayById(@ArrayRes final int id) {
        return resourceProvider.getStringArrayById(id);
    }

    public ColorStateList getColorStateListById(@ColorRes final int id) {
        return resourceProvider.getColorStateListById(id);
    }

    public int getIntegerValue(@IntegerRes final int id) {
        return resourceProvider.getIntegerValue(id);
    }

    public int getFeatureId(final String resName) {
        return resourceProvider.getFeatureId(resName);
    }

    public CharSequence[] getTextArrayById(@ArrayRes final int id) {
        return resourceProvider.getTextArrayById(id);
    }

    public Drawable getDrawable(final String resName) {
        return resourceProvider.getDrawable(resName);
    }

    /**
     * After a successful load, asset paths here address files inside the loaded archive, not this
     * app's own assets.
     */
    public AssetManager getAssets() {
        return resourceProvider.getAssets();
    }

    public Animation getAnimationById(@AnimatorRes @AnimRes final int id) {
        return resourceProvider.getAnimationById(id);
    }

    public DisplayMetrics getDisplayMetrics() {
        return resourceProvider.getDisplayMetrics();
    }

    public Bitmap getBitmapOpts(final String resName, final BitmapFactory.Options options) {
        return resourceProvider.getBitmapOpts(resName, options);
    }

    public Drawable getRawDrawable(final String resName) {
        return resourceProvider.getRawDrawable(resName);
    }

    public int getFontId(final String resName) {
        return resourceProvider.getFontId(resName);
    }

    /**
     * Forwards like the other name-based id lookups, so its result is only meaningful for this
     * instance's Resources.
     */
    public int getEnumId(final String resName) {
        return resourceProvider.getEnumId(resName);
    }
}
