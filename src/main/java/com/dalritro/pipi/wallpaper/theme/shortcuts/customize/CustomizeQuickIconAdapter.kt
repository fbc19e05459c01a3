/*
 * Binds the editable shortcut rows. Each row shows the original app assigned to it and a themed
 * icon and name that the user can change. Clicking the empty original icon opens
 * CustomizeQuickAppChooseDlalog with the packages already in use. Clicking the themed icon asks
 * for permission, then picks an image and stores it as a bitmap. Clicking the themed name opens
 * EditAppNameDialog. Results come back through the dialog callbacks or the picker callback, and
 * each change is handed to tagList by position. setActivity must be called first, because the
 * dialogs and the picker use itemList.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import java.util.ArrayList
import unnamed.CustomizeQuickListener
import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker3
import unnamed.LandingRepository
import unnamed.MediaPicker2
import unnamed.MediaSelectCallback
import unnamed.PermissionHelper3
import unnamed.StringDecoder

class CustomizeQuickIconAdapter(val tagList: CustomizeQuickListener) :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_user_customize_quick_icon_list),
    EditAppNameDialog.AppNameCallback, CustomizeQuickAppChooseDlalog.OnAppSelectListener {

    /**
     * Activity that hosts the dialogs and the picker. It is set by setActivity and dereferenced
     * with !!, so it must be set before any row is clicked.
     */
    private var itemList: Activity? = null

    override fun convert(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        bindViews(holder, bean)
        bindListeners(holder, bean)
    }

    /**
     * 初始化 UI
     */
    private fun bindViews(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        // Icons are reset and the clear button is hidden first, because the holder may be recycled
        // from a row whose bean had an icon or a package.
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.GONE

        if (bean.themeAppIcon != null) {
            holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageBitmap(bean.themeAppIcon)
        }
        if (!TextUtils.isEmpty(bean.themeAppName)) {
            SpanUtils.with(holder.itemView.findViewById<TextView>(R.id.themeAppName))
                .append(bean.themeAppName).setUnderline().create()
        } else {
            holder.itemView.findViewById<TextView>(R.id.themeAppName).text = ""
        }
        if (bean.appIcon != null) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageDrawable(bean.appIcon)
        }
        if (!TextUtils.isEmpty(bean.appName)) {
            holder.itemView.findViewById<TextView>(R.id.originalAppName).text = bean.appName
        } else {
            holder.itemView.findViewById<TextView>(R.id.originalAppName).text = ""
        }
        // The clear button shows only when a package is assigned.
        if (!TextUtils.isEmpty(bean.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.VISIBLE
        }
    }

    /**
     * 初始化 控件事件
     */
    private fun bindListeners(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        // The app chooser is wired only on rows that have no package assigned.
        if (TextUtils.isEmpty(bean.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setOnClickListener(View.OnClickListener {
                // package names already chosen in the list
                val list = ArrayList<String>()
                // data is the adapter's whole list, so the dialog gets the package of every
                // assigned row. For example, rows with packages A and B plus one empty row give
                // the list [A, B].
                for (item in data) {
                    if (!TextUtils.isEmpty(item.appPackName)) {
                        list.add(item.appPackName!!)
                    }
                }
                val tracker = EventTracker3
                tracker.trackEvent(StringDecoder.decode(""), tracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")))
                // The position is read from the holder at click time and passed to the dialog,
                // together with this adapter as its listener.
                DialogBuilder(itemList!!)
                    .setCancelable(false)
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(false)
                    .asCustom(CustomizeQuickAppChooseDlalog(itemList!!, holder.layoutPosition, list, this))
                    .show()
            })
        }
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setOnClickListener(View.OnClickListener {
            // The icon can be edited only after an app is assigned; otherwise a toast is shown and
            // the click ends.
            if (TextUtils.isEmpty(bean.appPackName)) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@OnClickListener
            }
            requestReplaceIcon(holder.layoutPosition)
        })
        holder.itemView.findViewById<TextView>(R.id.themeAppName).setOnClickListener(View.OnClickListener {
            if (TextUtils.isEmpty(bean.appPackName)) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@OnClickListener
            }
            DialogBuilder(itemList!!)
                .setCancelable(false)
                .asCustom(EditAppNameDialog(itemList!!, holder.layoutPosition, bean.themeAppName, this))
                .show()
        })
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).setOnClickListener(View.OnClickListener {
            // Clearing is delegated to tagList by position; this adapter does not change the bean
            // itself.
            tagList.clearItem(holder.layoutPosition)
        })
    }

    /**
     * 权限申请
     */
    private fun requestReplaceIcon(position: Int) {
        // The picker runs only after permission is granted, and a denial does nothing.
        PermissionHelper3.requestPermission(itemList!!, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                val tracker = EventTracker3
                tracker.trackEvent(StringDecoder.decode(""), tracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")))
                MediaPicker2.selectMedia(itemList!!, object : MediaSelectCallback<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        // position was captured when the icon was clicked, and the result is
                        // written to the item at that position once the picker returns.
                        val item = getItem(position)
                        // Only the first picked item is used. Its path is loaded as a bitmap with
                        // 16dp converted to pixels as the second argument.
                        item.themeAppIcon = LandingRepository.loadBitmap(result!![0].availablePath, ConvertUtils.dp2px(16f))
                        // The changed bean is passed to tagList, and this adapter does not notify
                        // the view itself.
                        tagList.updateItem(position, item)
                    }

                    // Cancelling leaves the item unchanged.
                    override fun onCancel() {

                    }
                })
            }

            override fun onDenied() {}
        })
    }

    /**
     * 列表重命名回调
     */
    override fun onAppNameChanged(position: Int, name: String) {
        // Follows the same steps as the icon result: change the bean at position, then pass it to
        // tagList.updateItem.
        val item = getItem(position)
        item.themeAppName = name
        tagList.updateItem(position, item)
    }

    /**
     * 应用选择后回调
     */
    override fun onItemSelected(position: Int, bean: CustomizeQuickBean) {
        // The chooser's own bean is passed to tagList as it is for that position, rather than
        // merged into the existing item.
        tagList.updateItem(position, bean)
    }

    fun setActivity(activity: Activity) {
        itemList = activity
    }
}
