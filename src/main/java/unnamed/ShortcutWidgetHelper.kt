/*
 * Gathers stateless helpers for the home-screen widget and shortcut feature: rendering views into
 * fixed-size bitmaps that can be rounded and faded, picking and cropping images, building launch
 * intents, reading ROM details, computing calendar figures, and storing app icons as PNG files.
 * Bitmap rendering runs from the size lookup in AspectRatioHelper into drawViewToBitmap and then
 * roundBitmapCorners, and many one-line aliases forward to these. Intents for other apps first
 * resolve a package with resolvePackageName, then createShortcutIntent turns it into an explicit
 * launcher intent, returning null when either step finds nothing. Media selection sends each pick
 * through openCropper before paths reach PathsCallback. The object holds no fields, so calls share
 * no state.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.norvomex.qtbz.R
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Calendar
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min

/**
 * 快捷小部件辅助工具类
 *
 * 提供快捷小部件功能所需的各种辅助方法，包括：
 * - 小部件布局创建和配置
 * - 图片裁剪和加载
 * - 视图截图和转换
 * - 快捷应用启动
 * - 系统信息检测
 * - Intent创建
 * - 日历和时间工具
 * - 媒体文件处理
 */
object ShortcutWidgetHelper {
    
    /**
     * 从路径或URI加载图片到ImageView
     *
     * @param path 图片路径或内容URI
     * @param imageView 目标ImageView
     * @return 加载成功返回true，失败返回false
     */
    fun loadImageInto(path: String, imageView: ImageView): Boolean {
        // Returns false only when something throws; BitmapFactory.decodeFile returns null instead
        // of throwing for an unreadable file, and then the ImageView is cleared and true is still
        // returned.
        return try {
            // Paths that start with the decoded prefix are treated as URIs and turned into a file
            // through UriUtils before decoding; any other string is read directly as a filesystem
            // path.
            val bitmap = if (path.startsWith(StringDecoder.decode(""))) {
                BitmapFactory.decodeFile(UriUtils.uri2File(Uri.parse(path)).path)
            } else {
                BitmapFactory.decodeFile(path)
            }
            imageView.setImageBitmap(bitmap)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    
    /**
     * 打开图片裁剪活动
     * 按给定的宽高比配置裁剪，并设置图片加载器
     *
     * @param x X轴比例
     * @param y Y轴比例
     */
    private fun openCropper(
        x: Float, 
        y: Float, 
        fragment: Fragment?, 
        uriInput: Uri?, 
        uriOutput: Uri?, 
        sourcePaths: ArrayList<String>?, 
        requestCode: Int
    ) {
        // The fragment and both URIs are all required; if any is null the crop is not started and
        // this request gets no crop result.
        if (fragment == null || uriInput == null || uriOutput == null) return
        
        val cropRequest = CropRequest.create(uriInput, uriOutput, sourcePaths)
        val cropOptions = CropRequest.CropOptions()
        // The label uses truncated integers while the ratio keeps the floats, e.g. x=16.5, y=9
        // gives the label 16:9 but a 16.5:9 aspect; it is registered at index 0.
        cropOptions.setAspectRatio(0, AspectRatio("${x.toInt()}:${y.toInt()}", x, y))
        cropRequest.withOptions(cropOptions)
        // The loader shows preview images through ImageLoader2 and returns early if the context,
        // url or target view is null.
        cropRequest.setImageLoader(object : CropImageLoader {
            override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                if (context == null || url == null || imageView == null) return
                ImageLoader2.with(context).load(url).into(imageView)
            }

            override fun loadBitmap(
                context: Context?,
                url: Uri?,
                maxWidth: Int,
                maxHeight: Int,
                callback: CropImageLoader.BitmapCallback<Bitmap>?
            ) {
            }
        })
        
        // 开启裁剪
        cropRequest.start(fragment.requireContext(), fragment, requestCode)
    }
    
    /**
     * 解析字符串并返回第一个token
     *
     * @param input 输入字符串
     * @return 第一个token或空字符串
     */
    private fun parseFirstToken(input: String): String {
        // Takes capture group 1 of the first match of the decoded pattern; a null group becomes
        // empty through orEmpty.
        val matcher = Pattern.compile(StringDecoder.decode("")).matcher(input)
        if (!matcher.find()) return ""
        
        val numStr = matcher.group(1).orEmpty()
        // The captured text is split on a second decoded regex and only the first piece is kept;
        // with no match the result is an empty string, which getRomVersion then appends as is.
        return numStr.split(Regex(StringDecoder.decode("")))
            .firstOrNull().orEmpty()
    }
    
    /**
     * 通过反射调用静态方法，并与预期值比较
     * @return 结果是否与预期值相同
     */
    private fun isSystemPropertyTrue(): Boolean {
        var result = false
        // Loads a class and a no-argument method by decoded names and invokes it with the class as
        // receiver, which Java reflection ignores for static methods; any reflection failure is
        // logged and leaves the result false.
        try {
            val c = Class.forName(StringDecoder.decode(""))
            val m = c.getMethod(StringDecoder.decode(""))
            // The decoded expected value is on the left, so a null or non-String result simply
            // compares unequal instead of throwing.
            if (StringDecoder.decode("") == m.invoke(c)) {
                result = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
    
    /**
     * 通过反射调用静态方法读取字符串
     * @return 读取到的字符串，失败时返回空字符串
     */
    private fun readSystemProperty(): String {
        var result = ""
        try {
            val c = Class.forName(StringDecoder.decode(""))
            val method = c.getMethod(StringDecoder.decode(""))
            // A null return is turned into an exception so it goes down the same catch path, and
            // the method returns an empty string rather than null.
            result = method.invoke(c) as String? ?: throw NullPointerException(StringDecoder.decode(""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
    
    /**
     * 打开媒体选择
     * @param context 上下文
     * @param maxCount 最多可选数量
     * @param x 裁剪X轴比例
     * @param y 裁剪Y轴比例
     * @param callback 路径列表回调
     */
    fun selectMedia(
        context: Context, 
        maxCount: Int, 
        x: Float, 
        y: Float, 
        callback: PathsCallback
    ) {
        // One grid column for single selection, two otherwise, e.g. maxCount 1 gives 1 and
        // maxCount 9 gives 2.
        val spanCount = if (maxCount == 1) 1 else 2
        
        MediaPicker.create(context)
            .mediaType(MediaType2.ofImage())
            .maxSelect(maxCount)
            .isCamera(false)
            .setMaxFileSize(20 * 1024.toLong())
            .setSpanCount(spanCount)  // 设置网格列数
            .setConfig(MediaConfig.defaultConfig())
            .setLauncher { fragment, uriInput, uriOutput, sourcePaths, requestCode ->
                openCropper(x, y, fragment, uriInput, uriOutput, sourcePaths, requestCode)
            }
            .forResult(object : MediaSelectCallback<LocalMedia> {
                // A null list sends nothing to the callback; otherwise items with an empty path
                // are dropped, so the callback can receive an empty list.
                override fun onResult(selectedMedia: ArrayList<LocalMedia>?) {
                    selectedMedia?.let {
                        // 提取路径并过滤掉空路径
                        val paths = it.map { media -> media.availablePath }.filter { 
                            path -> path.isNotEmpty() 
                        }
                        callback.onResult(paths)
                    }
                }
                
                // Cancelling sends nothing to the callback.
                override fun onCancel() {
                }
            })
    }
    
    /**
     * 统计视图树中的叶子视图数量，并收集其中的TextView
     * @param view 需要统计的视图
     * @param views 用于存储 TextView 的列表
     * @return 叶子视图的总数
     */
    fun collectTextViews(view: View?, views: MutableList<TextView>): Int {
        // Counts leaf views, not TextViews: an empty ViewGroup adds 0, each non-group view adds 1,
        // and TextViews are appended to the caller's list in depth-first order. Example: a layout
        // holding a TextView, an ImageView and a nested group with one TextView returns 3 and adds
        // two TextViews.
        if (view == null) return 0
        var count = 0
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (child is ViewGroup) {
                    // Nested groups are recursed into and are not counted themselves.
                    count += collectTextViews(view.getChildAt(i), views)
                } else {
                    if (child is TextView) {
                        views.add(child) // 添加找到的 TextView
                    }
                    count++
                }
            }
        } else {
            // Reached only when the root itself is not a group, so a lone TextView returns 1 and
            // is added.
            if (view is TextView) {
                views.add(view) // 添加找到的 TextView
            }
            count++
        }
        return count
    }
    
    /**
     * 检查设备是否具有小部件固定功能
     */
    fun isPinWidgetSupported(): Boolean {
        // All three conditions must hold: API 26 or higher, a Huawei, Oppo or decoded-name ROM,
        // and launcher support for pin requests; short-circuit evaluation reads
        // isRequestPinAppWidgetSupported, an API 26 property, only after the version check passes.
        val appWidgetManager = AppWidgetManager.getInstance(MainApplication.getApplication())
        // 支持 API 26+（Android 8.0+）
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                // 特定厂商机型
                (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name) &&
                // 系统是否支持固定小部件
                appWidgetManager.isRequestPinAppWidgetSupported
    }
    
    /**
     * 创建一个可用于布局的视图Bitmap
     * @param width 目标宽度
     * @param height 目标高度
     * @param cornerRadius 圆角半径
     * @param alpha 透明度
     */
    fun createRoundedBitmap(
        view: View,
        width: Int,
        height: Int,
        cornerRadius: Float = view.context.resources.getDimensionPixelSize(R.dimen.heuu).toFloat(),
        alpha: Int = 100
    ): Bitmap {
        // Renders at exactly the requested size, then masks it; the default radius comes from a
        // dimension resource and alpha is a percentage from 0 to 100.
        val bitmap = drawViewToBitmap(view, width, height)
        return roundBitmapCorners(bitmap, cornerRadius, alpha)
    }
    
    /**
     * 按小部件尺寸创建带圆角的视图Bitmap
     * @param view 视图
     * @param widgetInfo 小部件信息
     * @param cornerRadius 圆角半径
     * @param alpha 透明度
     */
    fun createRoundedWidgetBitmap(
        view: View,
        widgetInfo: WidgetInfo,
        cornerRadius: Float = view.context.resources.getDimensionPixelSize(R.dimen.heuu).toFloat(),
        alpha: Int = 100
    ): Bitmap {
        // The size array comes from the widget's category, index 0 used as width and index 1 as
        // height.
        val size = getWidgetSizeFor(view.context, widgetInfo)
        return roundBitmapCorners(drawViewToBitmap(view, size[0], size[1]), cornerRadius, alpha)
    }
    
    /**
     * 获取视图的截图
     * @param view 视图
     */
    // The names the renderers and editors call these by
    fun viewToBitmap(view: View, width: Int, height: Int): Bitmap = drawViewToBitmap(view, width, height)
    /**
     * These aliases only forward, so a change to a target method changes every alias that calls
     * it; aliases that pass alpha still use the default corner radius.
     */
    fun loadBitmap(view: View, width: Int, height: Int, alpha: Int = 100): Bitmap = createRoundedBitmap(view, width, height, alpha = alpha)
    fun createBitmap(view: View, width: Int, height: Int, alpha: Int = 100): Bitmap = createRoundedBitmap(view, width, height, alpha = alpha)
    fun createBackgroundBitmap(view: View, width: Int, height: Int): Bitmap = createRoundedBitmap(view, width, height)
    fun renderViewBitmap(view: View, widgetInfo: WidgetInfo, alpha: Int = 100): Bitmap = createRoundedWidgetBitmap(view, widgetInfo, alpha = alpha)
    fun createWidgetBitmap(view: View, widgetInfo: WidgetInfo): Bitmap = createRoundedWidgetBitmap(view, widgetInfo)
    /**
     * The capture variants skip rounding and alpha and return the plain rendered view.
     */
    fun captureBitmap(view: View, widgetInfo: WidgetInfo): Bitmap = captureWidgetBitmap(view, widgetInfo)
    fun drawWidgetToBitmap(view: View, widgetInfo: WidgetInfo): Bitmap = captureWidgetBitmap(view, widgetInfo)
    fun isPinSupported(): Boolean = isPinWidgetSupported()
    /**
     * Integer ratios are widened to floats, so the crop label built in openCropper matches them
     * exactly.
     */
    fun pickAndCropImage(context: Context, maxCount: Int, ratioX: Int, ratioY: Int, callback: PathsCallback) =
        selectMedia(context, maxCount, ratioX.toFloat(), ratioY.toFloat(), callback)

    fun captureViewBitmap(view: View): Bitmap {
        // Needs a view that already has a nonzero size, since Bitmap.createBitmap rejects a width
        // or height of 0.
        return drawViewToBitmap(view, view.width, view.height)
    }
    
    /**
     * 将 View 绘制到 Bitmap 中
     * @param view 要绘制的 View
     * @param width 目标宽度
     * @param height 目标高度
     */
    fun drawViewToBitmap(view: View, width: Int, height: Int): Bitmap {
        // 设置布局参数并测量视图大小
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        // Measuring with EXACTLY and then laying out at the origin forces the view to the target
        // size whatever its own layout params say; without layout, drawing would use stale or zero
        // bounds.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        
        // ARGB_8888 keeps an alpha channel, which the SRC_IN masking and transparency in
        // roundBitmapCorners rely on.
        val config = Bitmap.Config.ARGB_8888
        
        // 创建 Bitmap
        val bitmap = Bitmap.createBitmap(width, height, config)
        
        // 绘制视图到 Canvas
        val canvas = Canvas(bitmap)
        // A new bitmap is created on every call and the caller owns it.
        view.draw(canvas)
        
        return bitmap
    }
    
    /**
     * 将 Bitmap 应用指定的圆角
     * @param bitmap 原始 Bitmap
     * @param cornerRadius 圆角半径
     * @param alpha 透明度
     */
    fun roundBitmapCorners(bitmap: Bitmap, cornerRadius: Float, alpha: Int): Bitmap {
        // 创建圆角 Bitmap
        val roundedBitmap = Bitmap.createBitmap(
            bitmap.width, bitmap.height,
            Bitmap.Config.ARGB_8888
        )
        
        // 创建画布
        val canvas = Canvas(roundedBitmap)
        
        // 创建画笔
        val paint = Paint()
        
        // 创建矩形
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        // Source and destination rects cover the whole bitmap, so the output keeps the input's
        // dimensions with no scaling.
        val rectF = RectF(0f, 0f, bitmap.width * 1f, bitmap.height * 1f)
        
        // 抗锯齿
        paint.isAntiAlias = true
        // Clears to fully transparent so pixels outside the rounded shape stay transparent.
        canvas.drawARGB(0, 0, 0, 0)
        // 绘制圆角矩形
        paint.color = Color.BLACK
        // The black rounded rectangle is only a mask: its opaque pixels mark where the image may
        // show.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
        
        // 模式混合，显示交集
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        // With SRC_IN the image is kept only where the mask is opaque, which cuts away the
        // corners; the percentage becomes 0..255 with integer math, e.g. 100 gives 255, 50 gives
        // 127 (12750/100) and 0 hides the image.
        paint.alpha = alpha * 255 / 100 // 设置透明度
        // 绘制图像
        canvas.drawBitmap(bitmap, rect, rect, paint)
        
        // The source bitmap is left untouched and still belongs to the caller.
        return roundedBitmap
    }
    
    /**
     * 根据小部件信息获取对应的尺寸
     * @param context 上下文
     * @param widgetInfo 小部件信息
     */
    fun getWidgetSizeFor(context: Context, widgetInfo: WidgetInfo): IntArray =
        getWidgetSize(context, widgetInfo.categoryName)
    
    /**
     * 根据小部件类别返回尺寸（宽度和高度）
     * @param context 上下文
     * @param category 小部件类别
     */
    fun getWidgetSize(context: Context, category: String): IntArray =
        AspectRatioHelper.instance.getDimensionPair(context, category)
    
    /**
     * 根据快捷启动小部件的类型和应用数量返回对应的网格样式
     * @param widgetInfo 小部件信息
     * @param appCount 应用数量
     */
    fun getGridStyle(widgetInfo: WidgetInfo, appCount: Int): Int {
        // Maps widget code and app count to a style number, and every unmatched pair falls back to
        // 4. Example: Quick_Start_Grid_42 with 5 apps gives 2, Quick_Start_Grid_44 with 7 gives 7,
        // and Quick_Start_Grid_22 with 1 app gives 4.
        return when (widgetInfo.code) {
            WidgetType.Quick_Start_Grid_22.code -> when (appCount) {
                2 -> 2
                3 -> 3
                else -> 4
            }
            WidgetType.Quick_Start_Grid_42.code -> when (appCount) {
                4 -> 1
                5 -> 2
                6 -> 3
                else -> 4
            }
            WidgetType.Quick_Start_Grid_44.code -> if (appCount == 7) 7 else 4
            else -> 4
        }
    }
    
    /**
     * 获取小部件的位图
     * @param view 视图
     * @param widgetInfo 小部件信息
     */
    fun captureWidgetBitmap(view: View, widgetInfo: WidgetInfo): Bitmap {
        // Same sizing as createRoundedWidgetBitmap but with no corner mask or alpha.
        val size = getWidgetSizeFor(view.context, widgetInfo)
        return drawViewToBitmap(view, size[0], size[1])
    }
    
    /**
     * 根据小部件类别创建布局参数
     * @param context 上下文
     * @param category 小部件类别
     */
    fun createLayoutParamsFor(context: Context, category: String): ViewGroup.LayoutParams {
        // Gives the view exact width and height from the category lookup instead of wrap or match
        // sizes.
        val size = getWidgetSize(context, category)
        return ViewGroup.LayoutParams(size[0], size[1])
    }
    
    /**
     * 设置小部件视图的布局参数
     * @param context 上下文
     * @param widgetInfo 小部件信息
     */
    fun createLayoutParams(context: Context, widgetInfo: WidgetInfo): ViewGroup.LayoutParams {
        val widgetSize = getWidgetSizeFor(context, widgetInfo)
        return ViewGroup.LayoutParams(widgetSize[0], widgetSize[1])
    }
    
    /**
     * Replaces the top byte of color with alpha scaled from 0..1 to 0..255 and clamped, keeping
     * the RGB bits; e.g. 0.5 on 0xFF336699 gives 0x7F336699, and 1.7 clamps to 0xFF.
     */
    fun applyAlpha(alpha: Float, color: Int): Int {
        return (
                max(0, min(255, (alpha * 255).toInt())) shl 24) or (color and 0x00ffffff
                )
    }
    
    // RemoteViews related functions
    fun setClickIntent(
        layout: RemoteViews,
        context: Context,
        widgetId: Int,
        layoutId: Int,
        intent: Intent?
    ) {
        // A null intent leaves the view without a click handler.
        if (intent == null) return
        // layoutId is used as the request code, so different layout ids get separate
        // PendingIntents, while the same id with an equal intent updates the earlier one's extras
        // through FLAG_UPDATE_CURRENT; FLAG_IMMUTABLE is required for apps targeting API 31 and
        // up.
        val pI = PendingIntent.getActivity(
            context,
            layoutId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        layout.setOnClickPendingIntent(widgetId, pI)
    }
    
    /**
     * 创建中心布局
     * @param context 上下文
     * @param content 要居中放置的视图
     */
    fun wrapInCenteredLayout(context: Context, content: View): View {
        return LinearLayout(context).apply {
            // Sized from a fixed decoded category, so the wrapper has that category's size
            // whatever the content is, and the content is centered inside it.
            layoutParams = createLayoutParamsFor(context, StringDecoder.decode(""))
            gravity = Gravity.CENTER
            addView(content)
        }
    }
    
    fun getGalleryIntent(): Intent? {
        // Each getter below finds the default handler of a query intent and returns an explicit
        // launch intent for that app, or null when nothing resolves or the app has no launcher
        // activity.
        val name = resolvePackageName(Intent(StringDecoder.decode(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
        return if (name.isEmpty()) null else createShortcutIntent(name)
    }
    
    fun getBrowserIntent(): Intent? {
        val name = resolvePackageName(Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode(""))))
        return if (name.isEmpty()) null else createShortcutIntent(name)
    }
    
    fun getDefaultHomeIntent(): Intent? {
        val name = resolvePackageName(Intent(StringDecoder.decode("")))
        return if (name.isEmpty()) null else createShortcutIntent(name)
    }
    
    fun getDefaultLaunchIntent(): Intent? {
        val uri = StringDecoder.decode("")
        val intent = Intent(StringDecoder.decode(""), Uri.parse(uri))
        val name = resolvePackageName(intent)
        if (name.isEmpty()) return null
        return createShortcutIntent(name)
    }
    
    fun getLaunchableIntent(): Intent? {
        val name = resolvePackageName(Intent(StringDecoder.decode("")))
        return if (name.isEmpty()) null else createShortcutIntent(name)
    }
    
    fun createDataIntent(): Intent {
        // Unlike the getters above, these builders return fixed intents without checking that any
        // installed app can handle them.
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }
    
    fun createAppLaunchIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            setPackage(StringDecoder.decode(""))
            action = StringDecoder.decode("")
            // Flags are assigned with =, so FLAG_ACTIVITY_CLEAR_TOP replaces any flags that were
            // there before.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        }
    }
    
    // 解析能处理该 Intent 的默认应用包名
    fun resolvePackageName(intent: Intent): String {
        // MATCH_DEFAULT_ONLY limits results to activities in the default category; when several
        // apps qualify and none is preferred, resolveActivity can return the system chooser, and
        // its package is what comes back. No match gives an empty string, which callers test with
        // isEmpty.
        return MainApplication.getApplication().applicationContext.packageManager
            .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            ?.activityInfo?.packageName.orEmpty()
    }
    
    fun createShortcutIntent(packageName: String): Intent? {
        val className = ShortcutsManager
            .findLauncherActivity(
                MainApplication.getApplication().applicationContext, packageName)
        
        // An empty class name from ShortcutsManager means no launcher activity was found, so null
        // is returned; FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity
        // context.
        return if (className.isEmpty()) null else Intent(StringDecoder.decode("")).apply {
            addCategory(StringDecoder.decode(""))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            component = ComponentName(packageName, className)
        }
    }
    
    /**
     * 裁剪选中的图片路径回调
     */
    fun interface PathsCallback {
        /**
         * Receives the non-empty media paths once selection and cropping finish.
         */
        fun onResult(paths: List<String>)
    }
    
    fun createWidgetPickerIntent(): Intent {
        // Explicitly targets this app's own MyLauncherActivity and passes the WidgetFragment class
        // name as an extra.
        return Intent(StringDecoder.decode("")).apply {
            addCategory(StringDecoder.decode(""))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(StringDecoder.decode(""), WidgetFragment::class.java.name)
            component = ComponentName(
                MainApplication.getApplication().applicationContext.packageName,
                MyLauncherActivity::class.java.name
            )
        }
    }
    
    fun createNewTaskIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }
    
    /**
     * Builds the same intent as createNewTaskIntent.
     */
    fun createNewTaskFlagIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }
    
    @SuppressLint("WrongConstant")
    fun createLauncherIntent(): Intent {
        return Intent(StringDecoder.decode("")).apply {
            component = ComponentName(StringDecoder.decode(""), StringDecoder.decode(""))
            putExtra(StringDecoder.decode(""), true)
            // Flags are assigned rather than added, so exactly these two are set.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }
    
    fun createComponentIntent(): Intent {
        return Intent().apply {
            component = ComponentName(StringDecoder.decode(""), StringDecoder.decode(""))
            action = StringDecoder.decode("")
        }
    }
    
    fun createUriIntent(): Intent {
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }
    
    fun createViewIntent(): Intent {
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }
    
    fun launchMiniProgram() {
        // Creates a new API handle on each call from the application context and a decoded app id,
        // then sends a launch request for the mini program named by userName.
        val api: IWXAPI = WXAPIFactory.createWXAPI(
            MainApplication.getApplication().applicationContext,
            StringDecoder.decode("")
        )
        val req = WXLaunchMiniProgram.Req()
        req.userName = StringDecoder.decode("")
        req.miniprogramType = 0
        api.sendReq(req)
    }
    
    /**
     * Counts down to the last millisecond of 31 December of the current year in local time.
     * Example: a diff of 90,061,000 ms gives 1 day, 1 hour and 1 minute, and leftover seconds are
     * dropped.
     */
    fun getTimeUntilYearEnd(): IntArray {
        val currentTime = Calendar.getInstance()
        // Calendar.set with date and time fields leaves the current millisecond in place, so it is
        // set to 999 explicitly.
        val endOfYear = Calendar.getInstance().apply {
            set(currentTime.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 59)
            set(Calendar.MILLISECOND, 999)
        }
        
        // 计算时间差
        val diff = endOfYear.timeInMillis - currentTime.timeInMillis
        
        // 转换为天、小时、分钟
        val days = diff / (24 * 60 * 60 * 1000)
        // Each remainder strips off the larger units first, and integer division truncates each
        // part.
        val hours = (diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
        val minutes = (diff % (60 * 60 * 1000)) / (60 * 1000)
        
        // The day count is at most 365, so the Int conversion cannot overflow.
        return intArrayOf(days.toInt(), hours.toInt(), minutes.toInt())
    }
    
    fun getDaysRemainingInMonth(): Int {
        val calendar = Calendar.getInstance()
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        val lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Excludes today: on the 30th of a 31-day month it returns 1, and on the last day it
        // returns 0.
        return lastDayOfMonth - currentDay
    }
    
    fun getDayOfMonthPercent(): Float {
        val calendar = Calendar.getInstance()
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH).toFloat()
        val maxDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH).toFloat()
        // Includes today, e.g. day 15 of a 30-day month gives 50.0, and the last day gives 100.0.
        return (currentDay / maxDaysInMonth) * 100
    }
    
    fun getMonthName(month: Int): String {
        // Keys are 1-based months, unlike the 0-based Calendar.MONTH; a key outside 1..12 gives an
        // empty string.
        val monthNames = mapOf(
            1 to StringDecoder.decode(""),
            2 to StringDecoder.decode(""),
            3 to StringDecoder.decode(""),
            4 to StringDecoder.decode(""),
            5 to StringDecoder.decode(""),
            6 to StringDecoder.decode(""),
            7 to StringDecoder.decode(""),
            8 to StringDecoder.decode(""),
            9 to StringDecoder.decode(""),
            10 to StringDecoder.decode(""),
            11 to StringDecoder.decode(""),
            12 to StringDecoder.decode("")
        )
        return monthNames[month] ?: ""
    }
    
    fun getWeekdayName(): String {
        val calendar = Calendar.getInstance()
        // Uses today's local day; Calendar returns only these seven values, so else is there to
        // make the when exhaustive.
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> StringDecoder.decode("")
            Calendar.TUESDAY -> StringDecoder.decode("")
            Calendar.WEDNESDAY -> StringDecoder.decode("")
            Calendar.THURSDAY -> StringDecoder.decode("")
            Calendar.FRIDAY -> StringDecoder.decode("")
            Calendar.SATURDAY -> StringDecoder.decode("")
            Calendar.SUNDAY -> StringDecoder.decode("")
            else -> ""
        }
    }
    
    fun getCurrentWeekDates(): IntArray {
        val calendar = Calendar.getInstance()
        // firstDayOfWeek is set before DAY_OF_WEEK so the jump lands on the Sunday that starts the
        // current week, whatever the locale's default.
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        
        // Only day-of-month numbers are stored, so a week that crosses a month boundary gives
        // values such as 29, 30, 31, 1, 2, 3, 4.
        val dates = IntArray(7)
        for (i in dates.indices) {
            dates[i] = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return dates
    }
    
    fun formatFileSize(size: Long): String {
        val fileSizeUnits = arrayOf<String>(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""))
        var fileSize = size.toDouble()
        var unitIndex = 0
        
        // Divides by 1024 until the value is below 1024 or the last unit is reached, e.g.
        // 1,572,864 becomes 1.5 at unit index 2, and very large sizes stay in the last unit.
        while (fileSize >= 1024 && unitIndex < fileSizeUnits.size - 1) {
            fileSize /= 1024
            unitIndex++
        }
        
        // The decoded format receives the scaled value first and the unit name second.
        return String.format(StringDecoder.decode(""), fileSize, fileSizeUnits[unitIndex])
    }
    
    fun getRomVersion(): String {
        // The reflective check runs only on Huawei devices; when it passes, a decoded prefix plus
        // the reflectively read string is returned, otherwise the RomUtils ROM info picks the
        // prefix and version text.
        if (RomUtils.isHuawei() && isSystemPropertyTrue()) {
            return StringDecoder.decode("") + readSystemProperty()
        } else {
            val rom = RomUtils.getRomInfo()
            return when {
                RomUtils.isHuawei() -> StringDecoder.decode("") + rom.version
                // For Xiaomi only the first token parsed from the version string is kept.
                RomUtils.isXiaomi() -> StringDecoder.decode("") + parseFirstToken(rom.version)
                RomUtils.isOppo() -> StringDecoder.decode("") + rom.version
                // Vivo versions are returned with no prefix, and unlisted ROMs get an empty
                // string.
                RomUtils.isVivo() -> rom.version
                else -> ""
            }
        }
    }
    
    /**
     * 保存图标资源
     *
     * @param bean      QuickStartAppBean 对象，包含图标资源和包名信息。
     */
    fun saveAppIcon(context: Context, bean: QuickStartAppBean) {
        // Nothing is written when the bean has no bitmap.
        val buffer = bean.bitmap ?: return
        // The file name is the package name with a decoded substring replaced, under the
        // ExternalPaths location; loadAppIcon builds the same path, so both must stay in step.
        val saveFileName = ExternalPaths.buildSubPath(
            context, bean.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode("")))
        // An existing file is deleted first so the new PNG fully replaces it.
        if (FileUtils.isFileExists(saveFileName)) {
            FileUtils.delete(saveFileName)
        }
        if (FileUtils.createOrExistsFile(saveFileName)) {
            // use closes the stream even if compress throws; PNG is lossless, so the quality value
            // of 100 has no effect.
            FileOutputStream(File(saveFileName)).use { out ->
                buffer.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } else {
            // If the file cannot be created, only a debug log is written and the method returns
            // normally.
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + saveFileName)
        }
    }
    
    /**
     * 加载图标资源
     *
     * @return 返回加载的图标Bitmap，如果文件不存在则返回null。
     */
    fun loadAppIcon(context: Context, bean: QuickStartAppBean): Bitmap? {
        val saveFileName = ExternalPaths.buildSubPath(
            context, bean.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode("")))
        val file: File = File(saveFileName)
        // Returns null when no saved icon exists, and decodeFile can also return null for a file
        // it cannot decode.
        return if (file.exists()) {
            BitmapFactory.decodeFile(saveFileName)
        } else null
    }
}
