/*
 * Runs a live wallpaper that draws one still image, described by a WallPaperBean saved in SPUtils
 * preferences. applyWallpaper saves the bean, then does one of two things. If this service is
 * already the live wallpaper, it sends a flagged start intent, and onStartCommand has the stored
 * ImageEngine redraw. Otherwise it opens an external activity naming this service. On each draw
 * the engine reads the bean again, loads the file, scales it to cover the screen, crops the centre
 * and posts it to the surface.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.greenrobot.eventbus.EventBus
import unnamed.AppLifecycleTracker
import unnamed.StringDecoder
import unnamed.WallpaperUpdatedEvent

class ImgWallpaperService : WallpaperService() {

    //存储WallpaperService-ImageEngine
    private var imageEngine: ImageEngine? = null

    override fun onCreateEngine(): Engine {
        //服务启动时会调用onCreateEngine来创建引擎
        val imageEngine: ImageEngine = ImageEngine()
        // Each call replaces the stored reference, so onStartCommand can refresh only the most
        // recently created engine.
        this.imageEngine = imageEngine
        return imageEngine
    }

    // 收到刷新请求时通知引擎重新绘制壁纸
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Redraws only when an engine exists and the intent carries the extra that
        // startWallpaperService builds from the same StringDecoder calls; any other start just
        // returns the default result.
        if (intent != null && imageEngine != null
            && TextUtils.equals(intent.getStringExtra(StringDecoder.decode("")), StringDecoder.decode(""))
        ) {
            imageEngine?.updateWallpaper()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class ImageEngine : Engine() {
        //开始绘制，声明周期回调可查看从WallpaperService中的Engine抽象类定义
        public override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            holder?.let {
                val bitmap = loadWallpaperBitmap() ?: return
                //将图片绘制到画布
                val canvas = holder.lockCanvas() ?: return
                canvas.drawBitmap(bitmap, 0f, 0f, Paint())
                holder.unlockCanvasAndPost(canvas)
            }
        }

        public override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }

        // 自定义方法，用于更新壁纸
        fun updateWallpaper() {
            if (surfaceHolder == null) {
                return
            }
            val bitmap = loadWallpaperBitmap() ?: return
            val canvas = surfaceHolder.lockCanvas() ?: return
            canvas.drawBitmap(bitmap, 0f, 0f, Paint())
            surfaceHolder.unlockCanvasAndPost(canvas)
            // The event is posted only after a successful draw. Every early return above skips it,
            // so listeners hear nothing when the bean, the file or the canvas is missing.
            EventBus.getDefault().post(WallpaperUpdatedEvent())
        }

        // 加载壁纸资源
        private fun loadWallpaperBitmap(): Bitmap? {
            // Any exception makes the method return null, which callers treat as nothing to draw.
            // This includes a null from decodeFile reaching .width.
            return try {
                val wallpaperBean = Companion.wallpaperBean
                    ?: return null
                // A missing localPathBean falls back to type 0, so the path is read as a plain
                // file path.
                val type = wallpaperBean.localPathBean?.type ?: 0
                val path = wallpaperBean.localPathBean?.path ?: ""
                val wallpaperPath = if (type == 0) {
                    File(path)
                } else if (type == 1) {
                    UriUtils.uri2File(Uri.parse(path))
                } else {
                    File("")
                }
                // 检查文件是否存在
                if (!wallpaperPath.exists()) {
                    return null
                }
                // 解码Bitmap
                val originalBitmap = BitmapFactory.decodeFile(wallpaperPath.path)

                // 获取图片的宽度和高度
                val imageWidth = originalBitmap.width
                val imageHeight = originalBitmap.height

                // 获取手机屏幕的宽度和高度
                val screenWidth = ScreenUtils.getScreenWidth()
                val screenHeight = ScreenUtils.getScreenHeight()

                // 计算适当的缩放比例
                val scaleX = screenWidth.toFloat() / imageWidth
                val scaleY = screenHeight.toFloat() / imageHeight
                val scaleFactor: Float
                val translationX: Float
                // When the width needs more scaling, as with a tall image, translationX stays 0
                // and the extra height runs past the bottom of the screen. For example, 500x2000
                // on 1000x2000 scales by 2 to 1000x4000.
                if (scaleX > scaleY) {
                    translationX = 0f
                    scaleFactor = scaleX
                } else {
                    // 图片在垂直方向缩放适应屏幕，水平方向需要向中间位置移动
                    scaleFactor = scaleY
                    translationX = (imageWidth * scaleFactor - screenWidth) / 2
                }

                // 创建 Matrix 对象，设置缩放和平移
                val matrix = Matrix()
                matrix.postScale(scaleFactor, scaleFactor)
                matrix.postTranslate(translationX, 0f)

                // 应用 Matrix 对图片进行缩放和平移
                val resizedBitmap = Bitmap.createBitmap(
                    originalBitmap, 0, 0, originalBitmap.width,
                    originalBitmap.height, matrix, true
                )
                // createBitmap drops the matrix's translation: cut the centred part out instead
                val left = translationX.toInt().coerceIn(0, resizedBitmap.width - 1)
                Bitmap.createBitmap(resizedBitmap, left, 0, minOf(screenWidth, resizedBitmap.width - left), resizedBitmap.height)
            } catch (e: Exception) {
                null
            }
        }

    }


    companion object {

        // 解析壁纸信息
        private val wallpaperBean: WallPaperBean?
            get() {
                // The bean is read from preferences on every access, so a bean saved by
                // applyWallpaper is picked up by the next draw. Any parse failure yields null.
                return try {
                    val json =
                        SPUtils.getInstance()
                            .getString(StringDecoder.decode(""))
                    GsonUtils.fromJson(
                        json,
                        WallPaperBean::class.java
                    )
                } catch (s: Exception) {
                    null
                }
            }

        // 存储壁纸信息
        private fun saveWallpaperBean(wallPaperBean: WallPaperBean) {
            val json = GsonUtils.toJson(wallPaperBean)
            SPUtils.getInstance()
                .put(StringDecoder.decode(""), json)
        }

        /**
         * Passed to startActivityForResult in applyWallpaper, so the calling activity's result
         * handler can recognise the return.
         */
        const val REQUEST_CODE = 100

        // 判断当前动态壁纸是否为本服务
        fun isWallpaperActive(context: Context?): Boolean {
            val wallpaperManager =
                WallpaperManager.getInstance(context)
            val wallpaperInfo = wallpaperManager?.wallpaperInfo
            // Returns true only when both this class name and the app package match the current
            // live wallpaper's service and package, ignoring case. A null context or no live
            // wallpaper gives false.
            if (wallpaperInfo != null && context != null) {
                if (ImgWallpaperService::class.java.name.equals(
                        wallpaperInfo.serviceName,
                        ignoreCase = true
                    ) && context.packageName.equals(
                        wallpaperInfo.packageName,
                        ignoreCase = true
                    )
                ) {
                    return true
                }
            }
            return false
        }

        private fun startWallpaperService(context: Context) {
            val intent = Intent(
                context,
                ImgWallpaperService::class.java
            )
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(intent)
        }

        fun applyWallpaper(activity: Activity, wallPaperBean: WallPaperBean) {
            // 存储壁纸信息
            saveWallpaperBean(wallPaperBean)
            if (isWallpaperActive(activity)) {
                // 壁纸服务已开启,通知服务切换壁纸
                startWallpaperService(activity)
            } else {
                // When this service is not yet active, it opens an external activity whose action
                // and extra key are decoded strings, passing it this service's ComponentName. It
                // marks the tracker's ad state ready before launching.
                val intent = Intent(StringDecoder.decode(""))
                intent.putExtra(
                    StringDecoder.decode(""),
                    ComponentName(
                        activity.application,
                        ImgWallpaperService::class.java
                    )
                )
                AppLifecycleTracker.instance.markAdReady()
                activity.startActivityForResult(intent, REQUEST_CODE)
            }
        }

    }
}
