/*
 * Shows a wallpaper bitmap scaled like CENTER_CROP, with a QR code image and a tappable "replace /
 * re-crop" overlay placed over a rectangle given in bitmap pixel coordinates. Loading a bitmap
 * records its size and triggers relayout(), which recomputes scale and crop offsets and then
 * repositions both the QR image view and the inflated overlay. The rectangle is mapped to view
 * pixels by scaleRect(), using the shared scale, offsetX and offsetY. Touch handling, click
 * listeners and analytics report to the owner through OnQRCodeOverlayClickListener. Saved state is
 * bundled with the superclass state and later replayed through applyState().
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.WallpaperQRContainerState
import java.io.File
import unnamed.EventTracker3
import unnamed.ImageLoader2
import com.bumptech.glide.request.RequestOptions as ImageOptions
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.Logger2
import unnamed.StringDecoder

/**
 * 展示图片的容器
 */
class WallpaperQRContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val logTag = StringDecoder.decode("")

    /**
     * 壁纸图片呈现的视图
     */
    private val wallpaperView: ImageView = createCenterCropImageView()
    /**
     * Sized and placed by updateQrLayout() using margins, and stays GONE until setQrImagePath
     * finds an existing file.
     */
    private val qrView: ImageView = createOverlayImageView()
    /**
     * Inflated again on each addReplaceOverlay() call, with any earlier instance removed first; it
     * starts GONE and is toggled by clicks on qrView.
     */
    private var qrLayout: ScalableConstraintLayout? = null

    //图片原始宽高
    private var bitmapWidth = 0f
    /**
     * Stay 0 until a bitmap arrives, which is why relayout() only runs once bitmapReady is true
     * and updateScale() avoids dividing by these zeros.
     */
    private var bitmapHeight = 0f

    //偏移量
    private var offsetX = 0f
    /**
     * Measured in bitmap pixels, not view pixels: scaleRect subtracts them before multiplying by
     * scale.
     */
    private var offsetY = 0f

    //壁纸缩放比例
    private var scale = 1f

    //内部绘制坐标区域
    private var qrRect: RectF? = null
    /**
     * qrRect holds the QR rectangle in bitmap coordinates, centred on the point given to
     * setQRPosition; qrRotation is in degrees and is applied about the centre of the scaled rect.
     */
    private var qrRotation = 0f

    //记录当前位图绘制状态
    private var bitmapReady = false
    /**
     * Kept so that onSaveInstanceState and applyState can reload the images after restore.
     */
    private var qrImagePath: String? = null
    private var qrImageUrl: String? = null
    /**
     * Attached to every analytics event built by trackClick and trackEvent.
     */
    var materialId = ""

    /**
     * Entries are kept until this is called, so a view removed by addReplaceOverlay can still be
     * returned from the cache.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Uses findViewById only on a cache miss; a null result is returned but never cached, so later
     * calls try the lookup again.
     */
    fun getCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * 点击二维码覆盖层回调
     */
    var onQRCodeOverlayClickListener: OnQRCodeOverlayClickListener? = null

    /**
     * Methods are called from onTouchEvent and from the overlay's two buttons; this view takes no
     * other action on these clicks.
     */
    interface OnQRCodeOverlayClickListener {

        /**
         * 二维码覆盖层点击回调
         */
        fun onOverlayClick()

        /**
         * 触摸到其他区域的回调
         */
        fun onOutsideClick()

        /**
         * 触点替换二维码图
         */
        fun onReplaceClick()

        /**
         * 触点重新裁剪图片
         */
        fun onReCropClick()
    }

    /**
     * Order sets z-order: the QR view is added second, so it draws above the wallpaper.
     */
    init {
        addView(wallpaperView)
        addView(qrView)
        // 设置默认材质ID为空字符串
        materialId = ""
    }


    private fun createCenterCropImageView(): ImageView {
        return ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun createOverlayImageView(): ImageView {
        return ImageView(context).apply {
            visibility = View.GONE
        }
    }

    /**
     * Any bitmap change redoes scale and positions, because the QR rect depends on the bitmap
     * size.
     */
    private fun setWallpaperBitmap(bitmap: Bitmap) {
        wallpaperView.setImageBitmap(bitmap)
        bitmapWidth = bitmap.width.toFloat()
        bitmapHeight = bitmap.height.toFloat()
        bitmapReady = true
        relayout()
    }

    /**
     * Loads the URL as a bitmap into the wallpaper view; when the request is cleared,
     * onLoadCleared resets the wallpaper.
     */
    fun setQrImageUrl(imageUrl: String) {
        this.qrImageUrl = imageUrl

        ImageLoader2.with(context).asBitmap().load(imageUrl)
            .into(object : ImageTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                    resetWallpaper()
                }

                override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                    setWallpaperBitmap(resource)
                }
            })
    }

    /**
     * bitmapReady goes back to false so onSizeChanged stops relayout; the old width and height are
     * kept.
     */
    private fun resetWallpaper() {
        wallpaperView.setImageDrawable(null)
        bitmapReady = false
    }

    /**
     * Example: x=500, y=1000, width=200, height=200 gives the rect (400, 900, 600, 1100).
     */
    fun setQRPosition(x: Float, y: Float, width: Float, height: Float, rotationDegree: Float) {

        qrRect = RectF(
            x - width / 2,
            y - height / 2,
            x + width / 2,
            y + height / 2,
        )

        qrRotation = rotationDegree

        // Deferred with post, so the overlay is rebuilt and the QR view placed only after pending
        // layout work has run.
        post {
            addReplaceOverlay()
            updateQrLayout()
        }
    }

    /**
     * Reports qrView's visibility, not qrLayout's.
     */
    val isOverlayVisible get() = qrView.isVisible

    /**
     * Each click on the visible QR image flips the replace/re-crop overlay between GONE and
     * VISIBLE.
     */
    private fun bindQrClick() {
        qrView.setOnClickListener {
            trackClick(StringDecoder.decode(""), StringDecoder.decode(""))
            qrLayout?.let {
                it.visibility = if (it.isVisible) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Always hides the overlay first; the QR image is shown only for a non-empty path to an
     * existing file.
     */
    fun setQrImagePath(qrImagePath: String) {
        qrLayout?.visibility = View.GONE
        this.qrImagePath = qrImagePath
        // loadQrImage loads nothing while qrRect is null, so the view can be visible with no image
        // until a position is set.
        if (qrImagePath.isNotEmpty() && File(qrImagePath).exists()) {
            showOverlay(qrImagePath)
        } else {
            hideOverlay()
        }
        //更新真实的位置
        updateQrLayout()
    }

    /**
     * Only hides: passing false leaves the overlay as it is.
     */
    fun setOverlayLayoutHidden(isHidden: Boolean) {
        if (isHidden) {
            qrLayout?.let { it.visibility = View.GONE }
        }
    }

    /**
     * The page name depends on whether the QR image is currently showing.
     */
    private fun trackClick(btnName: String, moduleName: String) {
        val isOverlayShow = qrView.isVisible
        val pageName = StringDecoder.decode(if (isOverlayShow) "" else "")

        val event = EventTracker3.buildEvent(
            StringDecoder.decode(""), pageName, btnName, moduleName,
            materialId = materialId
        )
        EventTracker3.report(StringDecoder.decode(""), event)
    }

    /**
     * Unlike trackClick, the page and module names here do not depend on view state.
     */
    private fun trackEvent(btnName: String) {
        val event = EventTracker3.buildEvent(
            StringDecoder.decode(""), StringDecoder.decode(""), btnName,
            StringDecoder.decode(""), materialId = materialId
        )
        EventTracker3.report(StringDecoder.decode(""), event)
    }

    /**
     * 显示覆盖层并定位到指定位置
     */
    private fun showOverlay(qrImagePath: String) {
        // The click listener is bound again on each show, replacing the previous one.
        qrView.visibility = View.VISIBLE
        bindQrClick()
        loadQrImage(qrImagePath)
    }


    /**
     * 隐藏覆盖层
     */
    private fun hideOverlay() {
        qrView.apply {
            setImageDrawable(null)
            visibility = View.GONE
        }
    }


    /**
     * 更新覆盖层位置和大小
     */
    private fun updateQrLayout() {
        // Does nothing until setQRPosition has supplied a rect.
        qrRect?.let { qrRect ->

            val scaledQrRect = qrRect.scaleRect()

            qrView.apply {
                // New FrameLayout params each time; the margins put the scaled rect's top-left
                // corner in place, and its width and height are truncated to int.
                layoutParams = LayoutParams(
                    scaledQrRect.width().toInt(),
                    scaledQrRect.height().toInt()
                ).apply {
                    leftMargin = scaledQrRect.left.toInt()
                    topMargin = scaledQrRect.top.toInt()
                }

                // The pivot at the centre makes rotation turn the image in place around the rect's
                // middle.
                pivotX = scaledQrRect.width() / 2f
                pivotY = scaledQrRect.height() / 2f
                rotation = qrRotation
            }
        }
    }

    /**
     * Moves the overlay to the scaled rect and sets its scaleFactor as the scaled width divided by
     * 160: a 216 px width gives 1.35.
     */
    private fun updateQrCodeLayout() {
        qrRect?.let { rect ->
            val scaledQrRect = rect.scaleRect()

            // The cast works because inflate with this parent and attachToRoot=false gives
            // FrameLayout params.
            qrLayout?.let { container ->
                (container.layoutParams as LayoutParams).apply {
                    leftMargin = scaledQrRect.left.toInt()
                    topMargin = scaledQrRect.top.toInt()
                    container.layoutParams = this
                }

                // 更新缩放因子
                container.scaleFactor = scaledQrRect.width() / 160
                Logger2.log(
                    logTag,
                    StringDecoder.decode("") + scaledQrRect.width() + StringDecoder.decode("") + container.scaleFactor
                )
                container.pivotX = scaledQrRect.width() / 2f
                container.pivotY = scaledQrRect.height() / 2f
                container.rotation = qrRotation
            }
            Logger2.log(logTag, StringDecoder.decode(""))
        }
    }


    /**
     * 壁纸自适应并居中
     */
    private fun updateScale() {
        // Chooses the CENTER_CROP fit. Example: view 1080x1920 (0.5625) and bitmap 1000x2000 (0.5)
        // give scale 1.08, offsetX 0, offsetY (2160-1920)/2/1.08 ≈ 111.1 bitmap px trimmed from
        // the top.
        val viewAspectRatio = width.toFloat() / height
        val bitmapAspectRatio = bitmapWidth / bitmapHeight
        // A wider view fits by width and crops top and bottom; otherwise it fits by height and
        // crops the sides equally.
        if (viewAspectRatio > bitmapAspectRatio) {
            scale = width / bitmapWidth
            offsetX = 0f
            offsetY = (bitmapHeight * scale - height) / 2 / scale
        } else {
            scale = height / bitmapHeight
            offsetX = (bitmapWidth * scale - width) / 2 / scale
            offsetY = 0f
        }
    }

    /**
     * 重新计算缩放并更新二维码视图和覆盖层
     */
    private fun relayout() {
        // The scale is computed first, since both layout updates read scale and offsets through
        // scaleRect.
        updateScale()
        updateQrLayout()
        updateQrCodeLayout()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Before a bitmap is loaded the dimensions are 0, so recomputing would be meaningless.
        if (bitmapReady) {
            relayout()
        }
    }

    /* 以上是必要代码 */
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


    /* 以下是事件相关 */

    // 以下是事件处理代码
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Consuming DOWN is what lets this view receive the matching UP.
            MotionEvent.ACTION_DOWN -> {
                return true
            }

            MotionEvent.ACTION_UP -> {
                qrRect?.let { qrRect ->
                    when {
                        // The hit test uses the scaled, unrotated rect, so a rotated QR is matched
                        // by its axis-aligned bounds.
                        qrRect.scaleRect().contains(event.x, event.y) -> {
                            // 触摸在二维码区域内
                            onQRCodeOverlayClickListener?.onOverlayClick()
                            trackClick(StringDecoder.decode(""), StringDecoder.decode(""))
                            return true
                        }

                        else -> {
                            // 触摸在二维码区域外
                            onQRCodeOverlayClickListener?.onOutsideClick()
                            return true
                        }
                    }
                }
            }
        }
        // Reached for other actions, and for UP when no rect has been set.
        return super.onTouchEvent(event)
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private fun loadQrImage(qrImagePath: String) {
        // Decodes the image at the scaled on-screen size of the rect, so scale must already be
        // current.
        qrRect?.let { qrRect ->
            val size = qrRect.scaleRect()
            ImageLoader2.with(context).load(qrImagePath).apply(
                ImageOptions().override(size.width().toInt(), size.height().toInt())
            ).into(qrView)
        }
    }

    /**
     * Maps bitmap coordinates to view coordinates on a copy. Example with scale 1.08 and offsetY ≈
     * 111.1: (400, 900, 600, 1100) becomes (432, 852, 648, 1068).
     */
    private fun RectF.scaleRect(): RectF {
        return RectF(this).apply {
            offset(-offsetX, -offsetY)
            left *= scale
            top *= scale
            right *= scale
            bottom *= scale
        }
    }

    /**
     * 添加替换二维码的覆盖层
     */
    private fun addReplaceOverlay() {

        // 先移除可能已存在的容器
        qrLayout?.let { removeView(it) }

        // Removing the old overlay first keeps a single overlay child across repeated
        // setQRPosition or applyState calls.
        qrLayout = LayoutInflater.from(context)
            .inflate(R.layout.layout_qrcode_wp_container_replace_overlay, this, false) as ScalableConstraintLayout

        // 直接复用已存在的qrLayout变量，通过apply配置
        qrLayout?.apply {
            // 按钮监听，使用layout内部的findViewById
            findViewById<BLTextView>(R.id.tv_btn_replace_qrcode).setOnClickListener {
                this@WallpaperQRContainer.trackEvent(StringDecoder.decode(""))
                onQRCodeOverlayClickListener?.onReplaceClick()
            }

            findViewById<BLTextView>(R.id.tv_btn_re_crop_qrcode).setOnClickListener {
                this@WallpaperQRContainer.trackEvent(StringDecoder.decode(""))
                onQRCodeOverlayClickListener?.onReCropClick()
            }

            // 添加到WallpaperQRContainer
            this@WallpaperQRContainer.addView(this)
            Logger2.log(logTag, StringDecoder.decode(""))
            // Positioned after being attached, then hidden; it appears only when the QR image is
            // clicked.
            this@WallpaperQRContainer.post {
                this@WallpaperQRContainer.updateQrCodeLayout()
                this.visibility = View.GONE
                Logger2.log(
                    logTag,
                    "${StringDecoder.decode("")}${qrLayout?.width}${StringDecoder.decode("")}${qrLayout?.height}"
                )
            }
        }
    }


    override fun onSaveInstanceState(): Parcelable {
        val parcelable = super.onSaveInstanceState()
        // Wraps the superclass state and this view's fields in one Bundle; onRestoreInstanceState
        // unwraps it with the same keys.
        return Bundle().apply {
            putParcelable(StringDecoder.decode(""), parcelable)
            putParcelable(
                StringDecoder.decode(""), WallpaperQRContainerState(
                    bitmapWidth, bitmapHeight, offsetX, offsetY, scale,
                    qrRect, qrRotation, bitmapReady, qrImagePath, qrImageUrl, materialId
                )
            )
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // Custom state is applied before the superclass state is restored.
            state.getParcelable<WallpaperQRContainerState>(StringDecoder.decode(""))?.let { viewState ->
                applyState(viewState)
            }
            super.onRestoreInstanceState(state.getParcelable(StringDecoder.decode("")))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    var viewState: WallpaperQRContainerState
        get() = WallpaperQRContainerState(
            bitmapWidth, bitmapHeight, offsetX, offsetY, scale,
            qrRect, qrRotation, bitmapReady, qrImagePath, qrImageUrl, materialId
        )
        set(state) {
            applyState(state)
        }

    /**
     * Geometry is copied before addReplaceOverlay so its deferred layout sees the restored rect
     * and scale.
     */
    private fun applyState(state: WallpaperQRContainerState) {
        bitmapWidth = state.bitmapWidth
        bitmapHeight = state.bitmapHeight
        offsetX = state.offsetX
        offsetY = state.offsetY
        scale = state.scale
        qrRect = state.qrRect
        qrRotation = state.qrRotation
        // Runs before setQrImagePath, which then hides the newly inflated overlay.
        addReplaceOverlay()
        bitmapReady = state.bitmapReady
        qrImagePath = state.qrImagePath
        qrImageUrl = state.qrImageUrl

        // Reloads the wallpaper only if one had finished loading; the reload runs
        // setWallpaperBitmap and relayout again.
        if (bitmapReady && qrImageUrl != null) {
            setQrImageUrl(qrImageUrl!!)
        }
        // An empty or missing file leads to hideOverlay rather than an error.
        if (qrImagePath != null) {
            setQrImagePath(qrImagePath!!)
        }
    }
}
