/*
 * Shows a horizontal list of avatar choices for one custom-avatar setting and writes the tapped
 * choice into that setting's bean. update stores the config, fills the adapter and highlights the
 * entry that matches the config's current bean, falling back to the first row. A tap is dispatched
 * by item type: it changes the bean, moves the highlight and tells the listener. The picture type
 * first goes through an image pick-and-crop sized by setItemSize. Until update has set a config,
 * taps still move the highlight but change no bean and notify nobody. The adapter keeps one
 * selected position and rebinds only the rows that change.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_avatar.view.*
import unnamed.ImageLoader2
import unnamed.ShortcutWidgetHelper

class CustomAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val avatarAdapter = AvatarAdapter()
    private var avatarConfig: EditConfig.CustomAvatar? = null
    /**
     * Used as the crop width and height for picked pictures, so it stays 1x1 until setItemSize is
     * called.
     */
    private var itemSize = Size(1, 1)

    var listener: AvatarSelectListener? = null

    interface AvatarSelectListener {
        fun onAvatarSelected(avatar: EditConfig.CustomAvatar)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_avatar, this)
        rvAvatar.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvAvatar.adapter = avatarAdapter

        // The click position is used both to look up the tapped bean and as the new highlight
        // position.
        avatarAdapter.setOnItemClickListener { adapter, view, position ->
            handleSelection(adapter, view, position, avatarAdapter.data[position])
        }
    }

    fun setItemSize(itemSize: Size) {
        this.itemSize = itemSize
    }

    private fun notifyListener() {
        // Copies the mutable property into a local so the null check holds for the call; with no
        // config set, nothing is reported.
        val avatar = avatarConfig
        if (avatar != null) {
            listener?.onAvatarSelected(avatar)
        }
    }

    // Item types: -1 disables the avatar, 0 picks a picture, 1 uses a bundled resource.
    private fun handleSelection(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
        bean: CustomAvatarBean
    ) {
        when (bean.itemType) {
            -1 -> {
                avatarConfig?.customAvatarBean?.disable()
                avatarAdapter.setSelectedPosition(position)
                notifyListener()
            }
            0 -> {
                // The highlight and the notification happen only inside the callback, after a
                // non-empty result. An empty result leaves the selection and the bean unchanged.
                // Only the first returned path is stored.
                ShortcutWidgetHelper.pickAndCropImage(context, 1, itemSize.width, itemSize.height, object : ShortcutWidgetHelper.PathsCallback {
                    override fun onResult(picturePath: List<String>) {
                        if (picturePath.isEmpty()) return
                        avatarConfig?.customAvatarBean?.picture(picturePath[0])
                        avatarAdapter.setSelectedPosition(position)
                        notifyListener()
                    }
                })
            }
            1 -> {
                avatarConfig?.customAvatarBean?.otherResource(bean.resName)
                avatarAdapter.setSelectedPosition(position)
                notifyListener()
            }
        }
    }

    /**
     * All disable items match each other, and so do all picture items, whatever their path.
     * Resource items match only when the resName values are equal, so two type-1 beans with
     * different resName values do not match.
     */
    private fun isSameBean(b1: CustomAvatarBean, b2: CustomAvatarBean): Boolean {
        if (b1.itemType == -1 && b2.itemType == -1) {
            return true
        }
        if (b1.itemType == 0 && b2.itemType == 0) {
            return true
        }
        return b1.itemType == 1 &&
            b2.itemType == 1 &&
            b1.resName == b2.resName
    }

    fun update(config: EditConfig.CustomAvatar, optionalCustomAvatar: ArrayList<CustomAvatarBean>) {
        avatarConfig = config
        avatarAdapter.setList(optionalCustomAvatar)
        // indexOfFirst gives -1 when no entry matches, for example when the config's resource name
        // is not in the list; the check below then highlights row 0 instead.
        var selectedPos = avatarAdapter.data.indexOfFirst { isSameBean(it, config.customAvatarBean) }
        if (selectedPos < 0) {
            selectedPos = 0
        }
        avatarAdapter.setSelectedPosition(selectedPos)
        tvTitle.text = config.title
    }

    /**
     * Starts with no data; rows arrive through setList in update.
     */
    class AvatarAdapter : BaseMultiItemQuickAdapter<CustomAvatarBean, BaseViewHolder>(null) {
        /**
         * -1 means no row is highlighted, so setSelectedPosition has no old row to refresh.
         */
        private var selectedPosition = -1

        init {
            // These keys must equal the itemType values that handleSelection and convert switch
            // on, or rows get the wrong layout.
            addItemType(-1, R.layout.item_widget_config_for_desktop_audio_avatar_disable)
            addItemType(0, R.layout.item_widget_config_for_desktop_audio_avatar_picture)
            addItemType(1, R.layout.item_widget_config_for_desktop_audio_avatar)
        }

        /**
         * Refreshes both the old and the new row so the old highlight is cleared and the new one
         * is drawn, without rebinding the whole list.
         */
        fun setSelectedPosition(position: Int) {
            val oldPos = selectedPosition
            selectedPosition = position
            if (oldPos >= 0) notifyItemChanged(oldPos)
            if (position >= 0) notifyItemChanged(position)
        }

        /**
         * Only type-1 rows are bound here; disable and picture rows keep their inflated layout and
         * never show a selection marker.
         */
        override fun convert(holder: BaseViewHolder, item: CustomAvatarBean) {
            when (item.itemType) {
                1 -> {
                    val ivAvatar = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
                    when {
                        // A file path wins over the bundled resource. When neither is set, the
                        // image is cleared so a recycled row does not keep an earlier image.
                        item.filePath.isNotEmpty() -> ImageLoader2.with(context).load(item.filePath).into(ivAvatar)
                        item.resName.isNotEmpty() -> ImageLoader2.with(context).load(item.resId).into(ivAvatar)
                        else -> ivAvatar.setImageDrawable(null)
                    }
                    // The marker shows only on the row whose position equals the stored selection,
                    // so every rebind moves it in step with setSelectedPosition.
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
                    }
                }
            }
        }
    }
}
