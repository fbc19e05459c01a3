/*
 * Decodes an image from one of three kinds of source, re-encodes it as a JPEG in a folder under
 * the app's private files directory, and records that file's path in CacheStore. A live wallpaper
 * engine then reads the recorded path and draws the image scaled to fill the screen. Saving runs
 * on a background coroutine and first removes earlier files that match a name prefix.
 * cacheImageAndSetWallpaper also opens a wallpaper picker on the main thread once the file is
 * written, while cacheImageToPrivateDir stops after recording the path. The engine reloads its
 * bitmap whenever the recorded path differs from the one it last loaded, and redraws when the
 * surface changes or becomes visible.
 */
package com.dalritro.pipi.wallpaper.sound.wp

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import java.io.File
import java.net.URL
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.AppInitializer2 as CacheStore
import unnamed.StringDecoder

class SoundWpService : WallpaperService() {

    companion object {
        private val labelText = StringDecoder.解码字符串("")
        private val noteText = StringDecoder.解码字符串("")

        /**
         * 设置壁纸图片
         */
        fun cacheImageAndSetWallpaper(context: Context, sourcePath: String) {
            // A fresh scope with its own Job is made per call, so the finally block can cancel
            // exactly this scope once the work ends without affecting other calls.
            val scope = CoroutineScope(Dispatchers.Default + Job())
            scope.launch {
                try {
                    // The source kind is chosen by prefix: the first prefix sends the path through
                    // the content resolver, either of the next two opens it as a URL stream, and
                    // anything else is read as a plain file path. Each branch can yield null when
                    // decoding fails, which skips all saving below.
                    val bitmap = when {
                        sourcePath.startsWith(StringDecoder.解码字符串("")) -> {
                            context.contentResolver.openInputStream(Uri.parse(sourcePath))?.use { inputStream ->
                                BitmapFactory.decodeStream(inputStream)
                            }
                        }
                        sourcePath.startsWith(StringDecoder.解码字符串("")) ||
                        sourcePath.startsWith(StringDecoder.解码字符串("")) -> {
                            URL(sourcePath).openStream().use { inputStream ->
                                BitmapFactory.decodeStream(inputStream)
                            }
                        }
                        else -> {
                            BitmapFactory.decodeFile(sourcePath)
                        }
                    }

                    bitmap?.let {
                        val cacheDir = File(context.filesDir, StringDecoder.解码字符串(""))
                        if (!cacheDir.exists()) cacheDir.mkdirs()

                        // 删除旧壁纸
                        cacheDir.listFiles()?.forEach { file ->
                            if (file.name.startsWith(StringDecoder.解码字符串(""))) {
                                // Matching files are removed before the new one is written, so the
                                // folder keeps one saved image per successful call; other files
                                // are left alone.
                                file.delete()
                            }
                        }

                        // 保存新壁纸
                        val fileName = StringDecoder.解码字符串("") + System.currentTimeMillis() + StringDecoder.解码字符串("")
                        // The name embeds the current time in milliseconds, so each save yields a
                        // path different from the one stored before; the engine compares paths to
                        // decide when to reload, so this change is what makes it pick up the new
                        // image.
                        val fileOutputStream = File(cacheDir, fileName)
                        fileOutputStream.outputStream().use { out ->
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                        }

                        // The decoded bitmap is freed once compressed, since only the JPEG file is
                        // kept; the engine decodes its own copy from that file.
                        it.recycle()

                        // 更新缓存路径
                        CacheStore.putString(
                            StringDecoder.解码字符串(""),
                            fileOutputStream.absolutePath
                        )

                        // 显示壁纸选择器
                        async(Dispatchers.Main) {
                            // startActivity runs on the main thread through async, and await holds
                            // this coroutine until it returns, so the scope is cancelled in
                            // finally only afterwards.
                            launchWallpaperChooser(context)
                        }.await()
                    }
                } catch (e: Exception) {
                    // Failures in decoding, file writing or the picker launch are printed and
                    // swallowed; a failure before putString leaves the previously stored path in
                    // place.
                    e.printStackTrace()
                } finally {
                    scope.cancel()
                }
            }
        }

        /**
         * 启动壁纸选择器
         */
        fun launchWallpaperChooser(context: Context) {
            try {
                // The extra carries this service's component name with the intent; if building or
                // starting it throws, a second, more general intent is started instead.
                val intent = Intent(StringDecoder.解码字符串(""))
                intent.putExtra(StringDecoder.解码字符串(""), ComponentName(context, SoundWpService::class.java))
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                context.startActivity(Intent(StringDecoder.解码字符串("")))
            }
        }

        fun getCachedImagePath(): String? {
            val path = CacheStore.getString(StringDecoder.解码字符串(""), "")
            // A missing key reads as the empty default; an empty path or one whose file is gone
            // both give null, so callers see null rather than a stale path.
            return if (path.isEmpty() || !File(path).exists()) null else path
        }

        /**
         * Same decode, replace and record steps as cacheImageAndSetWallpaper, but the coroutine
         * ends after storing the path without opening any picker.
         */
        fun cacheImageToPrivateDir(context: Context, sourcePath: String) {
            val scope = CoroutineScope(Dispatchers.Default + Job())
            scope.launch {
                try {
                    val bitmap = when {
                        sourcePath.startsWith(StringDecoder.解码字符串("")) -> {
                            context.contentResolver.openInputStream(Uri.parse(sourcePath))?.use { inputStream ->
                                BitmapFactory.decodeStream(inputStream)
                            }
                        }
                        sourcePath.startsWith(StringDecoder.解码字符串("")) ||
                        sourcePath.startsWith(StringDecoder.解码字符串("")) -> {
                            URL(sourcePath).openStream().use { inputStream ->
                                BitmapFactory.decodeStream(inputStream)
                            }
                        }
                        else -> {
                            BitmapFactory.decodeFile(sourcePath)
                        }
                    }

                    bitmap?.let {
                        val cacheDir = File(context.filesDir, StringDecoder.解码字符串(""))
                        if (!cacheDir.exists()) cacheDir.mkdirs()

                        // 删除旧文件
                        cacheDir.listFiles()?.forEach { file ->
                            if (file.name.startsWith(StringDecoder.解码字符串(""))) {
                                file.delete()
                            }
                        }

                        // 保存新文件
                        val fileName = StringDecoder.解码字符串("") + System.currentTimeMillis() + StringDecoder.解码字符串("")
                        val fileOutputStream = File(cacheDir, fileName)
                        fileOutputStream.outputStream().use { out ->
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                        }

                        it.recycle()

                        // 更新缓存路径
                        CacheStore.putString(
                            StringDecoder.解码字符串(""),
                            fileOutputStream.absolutePath
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    scope.cancel()
                }
            }
        }
    }

    override fun onCreateEngine(): Engine {
        // Each call returns a new engine holding its own bitmap and path.
        return WallpaperEngine()
    }

    inner class WallpaperEngine : Engine() {
        /**
         * currentPath records which file currentBitmap was decoded from; redraw compares it with
         * the stored path to detect a new image.
         */
        private var currentBitmap: Bitmap? = null
        private var currentPath: String? = null

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true
            isDither = true
        }

        private fun redraw() {
            val newPath = getCachedImagePath()
            // When the stored path has changed since the last load, the old bitmap is freed before
            // reloading.
            if (newPath != currentPath) {
                currentBitmap?.recycle()
                currentBitmap = null
                loadCurrentBitmap()
            }

            val holder = surfaceHolder
            var canvas: Canvas? = null
            try {
                // lockCanvas can return null when the surface is not ready; then nothing is drawn,
                // and unlockCanvasAndPost runs only for a canvas that was actually locked.
                canvas = holder.lockCanvas()
                if (canvas != null) {
                    drawBitmap(canvas)
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas)
                }
            }
        }

        private fun loadCurrentBitmap() {
            try {
                val cachedPath = getCachedImagePath()
                if (cachedPath != null && cachedPath.isNotEmpty()) {
                    val options = BitmapFactory.Options().apply {
                        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving
                        // memory and dropping alpha, which a JPEG does not carry anyway.
                        inPreferredConfig = Bitmap.Config.RGB_565
                        inJustDecodeBounds = false
                    }
                    currentBitmap = BitmapFactory.decodeFile(cachedPath, options)
                    // currentPath changes only here, after a successful lookup, so with no stored
                    // path it keeps its old value.
                    currentPath = cachedPath
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun drawBitmap(canvas: Canvas) {
            // Black is painted first and shows alone when there is no bitmap.
            canvas.drawColor(Color.BLACK)
            currentBitmap?.let { bitmap ->
                val canvasWidth = canvas.width.toFloat()
                val canvasHeight = canvas.height.toFloat()
                val bitmapWidth = bitmap.width.toFloat()
                val bitmapHeight = bitmap.height.toFloat()

                // Taking the larger ratio scales the image to cover the whole canvas, cropping the
                // overflow evenly on both sides. For a 1080x1920 canvas and a 1000x1000 bitmap,
                // scale is max(1.08, 1.92) = 1.92, the image becomes 1920x1920, x = (1080 - 1920)
                // / 2 = -420 and y = 0, giving the rectangle (-420, 0, 1500, 1920).
                val scale = max(
                    canvasWidth / bitmapWidth,
                    canvasHeight / bitmapHeight
                )

                val scaledWidth = bitmapWidth * scale
                val scaledHeight = bitmapHeight * scale

                val x = (canvasWidth - scaledWidth) / 2
                val y = (canvasHeight - scaledHeight) / 2

                canvas.drawBitmap(
                    bitmap,
                    null,
                    Rect(
                        x.toInt(),
                        y.toInt(),
                        (x + scaledWidth).toInt(),
                        (y + scaledHeight).toInt()
                    ),
                    paint
                )
            }
        }

        override fun onCreate(surfaceHolder: SurfaceHolder?) {
            super.onCreate(surfaceHolder)
            // Loading here means the bitmap is ready before the first surface change triggers a
            // draw.
            loadCurrentBitmap()
        }

        override fun onDestroy() {
            super.onDestroy()
            // The engine owns its bitmap and frees it here; the saved file on disk stays.
            currentBitmap?.recycle()
            currentBitmap = null
        }

        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            // A size or format change needs a full repaint of the new surface.
            redraw()
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Redrawing each time the wallpaper is shown is how a newly saved image gets picked
            // up, because redraw rechecks the stored path; nothing is drawn while hidden.
            if (visible) {
                redraw()
            }
        }
    }
}
