/*
 * Builds the one-by-one launcher widget that shows a title and an icon from the cached
 * TimeWidgetsCache info and opens the day-recommend page when tapped. updateImages sets the title
 * at once and passes the info to loadCopywritingBitmap. That method fetches the copywriting image
 * through the image loader and puts either the bitmap or the default mipmap into the views. Both
 * paths write to the shared remoteViews, and because the image arrives later, the loader callbacks
 * push the views again after changing them.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.WidgetPendingEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.ImageLoader2
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.IntentFactory
import unnamed.StringDecoder
import unnamed.TimeWidgetsCache

/**
 * 桌面图标小组件的RemoteViews实现
 * 负责标题、图标的绑定以及点击跳转
 * @param context Android上下文对象
 * @param widgetBean 小组件配置对象
 * @see BaseRemoteViews 基类
 */
class IconRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    /**
     * 加载文案图片
     * @param icon 时间组件信息，为空时使用默认图标
     * @param onSuccess 图片加载成功的回调
     * @param onError 没有图片或图片被清除时的回调
     */
    private fun loadCopywritingBitmap(
        icon: TimeWidgetsInfo?,
        onSuccess: (Bitmap) -> Unit,
        onError: () -> Unit
    ) {
        // With no cached info there is no image URL, so the default icon is set at once and the
        // views are pushed again to include it.
        if (icon == null){
            onError()
            pushWidgetUpdate()
            return
        }
        //加载文案图片
        val copywritingIcon = icon.copywritingImage
        // A null or empty copywriting URL also falls back to the default icon, because
        // TextUtils.isEmpty treats both the same way.
        if (!TextUtils.isEmpty(copywritingIcon)) {
            ImageLoader2.with(MainApplication.getApplication())
                .asBitmap()
                .load(copywritingIcon)
                .into(object : ImageTarget<Bitmap>() {
                    // This runs after updateImages has already pushed, so the bitmap reaches the
                    // widget only through the push that follows it here.
                    override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                        onSuccess(resource)
                        pushWidgetUpdate()
                    }
                    // Clearing the target resets the icon to the default resource and pushes that
                    // state.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        onError()
                        pushWidgetUpdate()
                    }
                })
        }else{
            onError()
            pushWidgetUpdate()
        }
    }

    /**
     * 获取默认标题
     * @param context Context对象
     * @return String类型，默认标题文本
     */
    private fun getDefaultTitle(context: Context): String {
        return StringDecoder.decode("")
    }

    /**
     * 条件性设置文本内容
     * @param viewId View的ID
     * @param text 要设置的文本内容
     */
    private fun setTextIfNotEmpty(viewId: Int, text: String?) {
        // Empty or null text is skipped, so the view keeps whatever text the layout or an earlier
        // update gave it.
        if (!TextUtils.isEmpty(text)) {
            remoteViews.setTextViewText(viewId, text)
        }
    }

    /**
     * 更新组件内容：标题、图标与点击跳转
     */
    override fun updateImages() {
        //获取数据
        val dayRecommendInfo = TimeWidgetsCache.getInfo()
        // The run branch is reached only when the cache returns null, because the let block
        // returns a non-null Unit. With info present, an empty title falls back to
        // getDefaultTitle.
        dayRecommendInfo?.let { icon ->
            //设置内容
            setTextIfNotEmpty(
                com.norvomex.qtbz.R.id.tvName,
                if (!TextUtils.isEmpty(icon.title)) icon.title else getDefaultTitle(context))
        } ?: run {
            setTextIfNotEmpty(com.norvomex.qtbz.R.id.tvName, getDefaultTitle(context))
        }

        //加载文案图片
        loadCopywritingBitmap(
            dayRecommendInfo,
            { bitmap ->
                remoteViews.setImageViewBitmap(com.norvomex.qtbz.R.id.imgIcon, bitmap)
            },
            {
                remoteViews.setImageViewResource(com.norvomex.qtbz.R.id.imgIcon, R.mipmap.icon_default_icon_widget)
            }
        )
        // Equal intents are told apart by request code, taken here from WidgetPendingEnum.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
        remoteViews.setOnClickPendingIntent(
            R.id.llRootView,
            PendingIntent.getActivity(
                context,
                WidgetPendingEnum.ICON_WIDGET_ACTIVITY_DAY_RECOMMEND.code,
                IntentFactory.createIntent(context, PageTag.DAY_RECOMMEND.id).apply {
                    putExtra(StringDecoder.decode(""), true)
                    putExtra(StringDecoder.decode(""), PageTag.DAY_RECOMMEND.id)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // This pushes the title and click intent now, while the icon may still be loading and is
        // pushed later by the loader callback.
        pushWidgetUpdate()
    }

    /**
     * 创建RemoteViews布局
     * @return RemoteViews 创建的布局实例
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_icon_widget)
    }

    /**
     * 是否允许更新组件
     * @return Boolean 返回true，允许更新
     */
    override fun allowsUpdate(): Boolean {
        return true
    }

    /**
     * 获取组件宽度占用的单元格数
     * @return Int 返回1，表示占用1个单元格
     */
    override fun getWidthSpan(): Int {
        return 1
    }

    /**
     * 获取组件高度占用的单元格数
     * @return Int 返回1，表示占用1个单元格
     */
    override fun getHeightSpan(): Int {
        return 1
    }

    override fun updateTexts() {
    }

    /**
     * 获取刷新间隔时间
     * @return Int 刷新间隔时间，此处为0
     */
    override fun getRefreshInterval(): Int = 0
}
