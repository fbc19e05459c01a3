/*
 * Holds the state of a QR-code wallpaper detail page and saves a view as a PNG. A caller injects
 * the bean and media first. downloadArea draws the view into a transparent bitmap and runs
 * saveBitmap under a loading dialog on the IO dispatcher. It then posts the outcome to
 * resultLiveData and uses up one saved set on success. captureAndSave writes only to the cache
 * path and returns its result directly, while tracking calls read the bean's id and whether media
 * is set.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeLoadingDialog
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.EventTracker3 as EventTracker
import unnamed.MediaSaver
import unnamed.StringDecoder

/**
 * 二维码壁纸详情 ViewModel
 *
 * 负责管理二维码壁纸详情页的业务逻辑：
 * - 持有二维码数据（[QRCodeWpBean]）和本地媒体信息（[LocalMedia]）
 * - 处理广告展示判断、Loading 弹窗封装、事件上报
 * - 提供二维码区域截图/文件保存能力
 * - 管理保存结果的 LiveData 通知
 *
 * @property bean 当前二维码壁纸数据实体
 * @property media 当前选中的本地图片媒体信息
 */
class QRCodeWpDetailVM : ViewModel() {

    /** 保存场景的截图结果 */
    data class SaveResult(
        val result: Boolean,
        val filePath: String = ""
    )

    /**
     * Written only with postValue, so results may come from any thread; if two are posted before
     * the main thread runs, observers see only the last.
     */
    private val mutableResult = MutableLiveData<SaveResult>()

    /** 保存结果 */
    val resultLiveData: LiveData<SaveResult> get() = mutableResult

    /**
     * 是否展示广告。
     */
    fun isAdRequired(): Boolean = AdManager.canShowAd()
        && !AppManager.hasVipTypeOne()
        && !AppManager.hasVipTypeTwo()
        && !AppManager.hasVipTypeThree()
        && (AppManager.isChannelMatch(288) || !WallPaperModuleHelper.hasRemainingSets())

    /**
     * 上报保存额度消耗。
     */
    fun reportSaved() {
        // Runs after each successful download, and once no sets remain isAdRequired can return
        // true even when the channel check fails.
        WallPaperModuleHelper.decrementSetCount()
    }

    /**
     * 显示 LoadingDialog → IO线程操作 → 关闭 → 返回结果
     *
     * 此方法将 LoadingDialog 的显示与隐藏由数据层统一管理。
     * 任务完成或抛出异常时弹窗都会被关闭。
     *
     * @param context 用于创建 LoadingDialog 的上下文
     * @param showLoading LoadingDialog 显示策略，默认使用 [QRCodeLoadingDialog]
     * @param task 在 IO 线程执行的业务逻辑
     * @return task 的返回结果
     */
    suspend fun <T> withLoading(
        context: Context,
        showLoading: (Context) -> LoadingPopupView = { QRCodeLoadingDialog.createLoadingView(it) },
        task: suspend () -> T
    ): T = withContext(Dispatchers.Main) {
        val loadingView = showLoading(context)
        try {
            // Only the task moves to IO; the dialog is created and dismissed on Main.
            val taskResult = withContext(Dispatchers.IO) { task() }
            loadingView.dismiss()
            taskResult
        } catch (e: Exception) {
            // CancellationException is an Exception, so the dialog also closes when the calling
            // coroutine is cancelled; the exception is rethrown unchanged.
            loadingView.dismiss()
            throw e
        }
    }

    /**
     * 数据实体
     */
    private var bean: QRCodeWpBean? = null

    /**
     * 当前选中的本地媒体信息
     */
    private var media: LocalMedia? = null

    /** 为 true 时跳过默认事件上报 */
    private var saving = false

    /** 外部注入 bean */
    fun setBean(bean: QRCodeWpBean?) {
        this.bean = bean
    }

    /** 获取 bean */
    val currentBean: QRCodeWpBean? get() = bean

    /**
     * 外部注入裁剪媒体信息
     */
    fun setMedia(media: LocalMedia?) {
        this.media = media
    }

    /**
     * 获取当前选中的本地媒体信息
     */
    fun getMedia(): LocalMedia? = media

    // ========== 内部状态 ==========

    /** 与 View 层共享状态结构，供恢复使用 */
    private var viewState: WallpaperQRContainerState? = null

    /**
     * 记录指定 container View 的当前状态
     */
    fun saveContainerState(container: WallpaperQRContainer) {
        // Overwrites any earlier state; restoreContainer hands this same object back.
        viewState = container.viewState
    }

    /**
     * 将状态恢复到指定的 container View 上
     */
    fun restoreContainer(container: WallpaperQRContainer) {
        // With no state kept, or after resetCrop, the container is left as it is.
        viewState?.let { container.viewState = it }
    }

    /** Forgets the kept container state: a new crop changes what the container shows */
    fun resetCrop() {
        viewState = null
    }

    /** Starts the page over once its wallpaper is set */
    fun resetState() {
        resetCrop()
        saving = false
    }

    /**
     * 上报默认事件
     */
    fun reportDefaultEvent() {
        // No event is sent while saving is true.
        if (saving) return
        logClick("", StringDecoder.decode(""))
    }

    fun logClick(eventName: String, p3: String) {
        val mediaExist = media != null
        // This parameter depends only on whether media has been set, not on its contents.
        val mediaState = StringDecoder.decode(if (mediaExist) "" else "")
        val b = bean
        // skinId falls back to "0" when no bean is set; a bean with id 42 gives "42".
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                mediaState,
                eventName,
                p3,
                skinId = (b?.id ?: 0).toString()
            )
        )
    }

    /**
     * eventName, p3 and eventKey fill the slots where logClick passes media state, eventName and
     * p3, each shifted by one.
     */
    fun logAction(eventName: String, p3: String, eventKey: String) {
        val b = bean
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                eventName,
                p3,
                eventKey,
                skinId = (b?.id ?: 0).toString()
            )
        )
    }

    // ========== 截图能力 ==========

    /**
     * 对指定 View 进行截图
     * 使用透明背景模式截图
     */
    private fun captureView(view: View): Bitmap {
        val width = view.width
        val height = view.height
        // An unmeasured view has zero width or height, and createBitmap throws
        // IllegalArgumentException for that, so callers need a laid-out view.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Pixels the view does not draw stay fully transparent, and ARGB_8888 keeps that alpha in
        // the PNG.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        view.draw(canvas)
        return bitmap
    }

    // ========== 保存能力 ==========

    /**
     * 对 View 截图并保存到缓存路径
     *
     * @return 保存结果，成功时包含文件路径
     */
    suspend fun captureAndSave(view: View): SaveResult {
        val bitmap = captureView(view)
        // Cache-only save, with no MediaSaver step, loading dialog or LiveData post.
        return saveBitmap(view.context, bitmap, false)
    }

    /**
     * 将 bitmap 以 PNG 格式写入保存路径
     *
     * @param context 上下文
     * @param bitmap 待保存的图片
     * @param isDownload true=写入下载路径后再交由 [MediaSaver] 保存, false=仅写入缓存路径
     */
    private suspend fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        isDownload: Boolean
    ): SaveResult = suspendCoroutine { continuation ->
        // 启动保存协程
        viewModelScope.launch(Dispatchers.IO) {
            // The caller stays suspended until one of the resume calls below runs, in this IO
            // coroutine or in a MediaSaver callback.
            var fos: FileOutputStream? = null
            try {
                // Checked first because resolveSavePath dereferences bean with !!.
                if (bean == null) {
                    continuation.resume(SaveResult(result = false))
                    return@launch
                }
                val path = resolveSavePath(context, isDownload)
                // 预先创建目标路径
                FileUtils.createOrExistsFile(FileUtils.getFileByPath(path))
                // An empty path ends as a failure result without writing.
                if (path.isEmpty()) {
                    continuation.resume(SaveResult(result = false))
                    return@launch
                }
                val result = File(path)
                fos = FileOutputStream(result)
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()

                if (!isDownload) {
                    continuation.resume(SaveResult(result = true, filePath = path))
                }else{
                    // The download case waits for onComplete or onError, so the caller's loading
                    // dialog stays up across this step.
                    MediaSaver.saveImage(
                        context,
                        FileInputStream(result),
                        path,
                        object : MediaSaver.SaveCallback {
                            override fun onComplete() {
                                continuation.resume(SaveResult(result = true, filePath = path))
                            }

                            override fun onError() {
                                continuation.resume(SaveResult(result = false))
                            }

                            override fun onProgress(progress: Int, total: Int) {

                            }
                        })

                }

            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure while creating, writing or handing off the file reaches the caller
                // as SaveResult(false), not as an exception.
                continuation.resume(SaveResult(result = false))
            } finally {
                fos?.close()
            }
        }
    }

    /**
     * 对指定 View 进行截图并保存到下载路径
     */
    fun downloadArea(areaView: View) {
        val context = areaView.context
        val bitmap = captureView(areaView)
        viewModelScope.launch {
            // viewModelScope starts on the main dispatcher, so the dialog is shown from there
            // while withLoading moves the save to IO.
            val result = withLoading(context) { saveBitmap(context, bitmap, true) }
            if (result.result) {
                // Only a successful save uses up a set.
                publishResult(result)
            } else {
                // Observers get SaveResult(false) with an empty filePath.
                postFailure()
            }
        }
    }

    // ========== 结果通知 ==========

    /**
     * 发布保存结果到 LiveData，并上报保存额度消耗。
     */
    private fun publishResult(result: SaveResult) {
        mutableResult.postValue(result)
        reportSaved()
    }

    private fun postFailure() {
        mutableResult.postValue(SaveResult(false))
    }

    /** 根据场景和 bean 计算保存路径 */
    private fun resolveSavePath(context: Context, isDownload: Boolean): String =
        if (isDownload) {
            // bean!! relies on saveBitmap's earlier check; without a bean this throws
            // NullPointerException.
            WallPaperModuleHelper.getQrCodeFilePath(context, bean!!, StringDecoder.decode(""))
        } else {
            WallPaperModuleHelper.getQrCodeCachePath(context, bean!!, StringDecoder.decode(""))
        }
}
