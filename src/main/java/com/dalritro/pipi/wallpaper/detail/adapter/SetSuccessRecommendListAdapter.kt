/*
 * Binds each BaseBean in a recommendation list to one card row, with convert sizing the preview
 * image before bindContent fills the rest of the row. The mutable mode string controls three
 * things: the preview height, the button text and which overlay appears on the preview. Paid
 * access from AppManager hides the play icon. WallPaperBean rows load reSizeImg and ThemeBean rows
 * load coverImg. Because rows are recycled, bindContent resets alpha and overlay visibility before
 * it applies the mode-specific state.
 */
package com.dalritro.pipi.wallpaper.detail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.ImageLoader2
import unnamed.StringDecoder

/**
 * mode：决定预览图高度、按钮文案以及预览图上的遮罩样式
 */
class SetSuccessRecommendListAdapter(var mode:String) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(
        R.layout.item_set_success_recommend_list,
        null
    ) {


    /**
     * 根据mode值，进行定制化高度
     */
    private fun setPreviewHeight(helper: BaseViewHolder, item: BaseBean) {
        // One mode value gives a 347dp preview and every other mode gives 287dp. getDimension
        // returns pixels as a Float, which is truncated by toInt below.
        val previewHeight = if (mode == StringDecoder.decode("")) {
            context.resources.getDimension(R.dimen.pipi_dp_347)
        } else {
            context.resources.getDimension(R.dimen.pipi_dp_287)
        }
        // Writes into the layout params the view already holds, so this relies on the item layout
        // having given the image params at inflation.
        helper.itemView.findViewById<ImageView>(R.id.imgPreView).layoutParams.height = previewHeight.toInt()
    }

    private fun bindContent(item: BaseViewHolder, bean: BaseBean) {
        // Paid access is read on every bind, so a change shows only once the row is rebound.
        val isVip = AppManager.hasAnyPaidAccess()
        item.itemView.findViewById<ImageView>(R.id.imgPlay).visibility =
            if (isVip) View.GONE else View.VISIBLE
        // mode is compared with each decoded string in order, the first match wins, and an
        // unmatched mode gets the else text.
        item.itemView.findViewById<TextView>(R.id.tvSet).text = when (mode) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // Any other BaseBean subtype starts no image load here.
        when (bean) {
            is WallPaperBean -> ImageLoader2.with(context).load(bean.reSizeImg)
                .into(item.itemView.findViewById<ImageView>(R.id.imgPreView))
            is ThemeBean -> ImageLoader2.with(context).load(bean.coverImg)
                .into(item.itemView.findViewById<ImageView>(R.id.imgPreView))
        }

        // Each bind starts from full opacity with both overlays hidden. Without this reset, a
        // recycled row could keep the dimmed preview or the icon set for an earlier mode.
        item.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 1f
        item.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.GONE
        item.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.GONE
        // One mode shows the WeChat icon and dims the preview to 60% opacity, and another shows
        // the lock icon. Other modes keep the reset state.
        when (mode) {
            StringDecoder.decode("") -> {
                item.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.VISIBLE
                item.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 0.6f
            }
            StringDecoder.decode("") -> {
                item.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.VISIBLE
            }
        }


    }

    public override fun convert(helper: BaseViewHolder, item: BaseBean) {
        setPreviewHeight(helper, item)
        bindContent(helper, item)
    }

}
