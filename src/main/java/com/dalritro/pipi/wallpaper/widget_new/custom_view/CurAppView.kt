/*
 * A tappable row that shows the app chosen for a quick-start shortcut and lets the user pick
 * another. A tap opens a selection dialog seeded with localAppList. A choice there updates the
 * name and icon in place and is passed to listener as a QuickStartAppBean that carries a bitmap.
 * update() draws an app that was already chosen.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import kotlinx.android.synthetic.main.widget_detail_config_cur_app.view.*
import unnamed.DialogHelper.DialogBuilder
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder

/**
 * 选择快捷启动的应用View
 */
class CurAppView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Handed to the dialog each time it opens; when null, the dialog gets no list from this view.
     */
    var localAppList:ArrayList<QuickStartAppBean>?=null
    var listener:OnAppSelectedListener?=null

    /**
     * Read only by refreshName, which runs during init.
     */
    var curApp: QuickStartAppBean? = null

    init {
        // Inflation has to come first so that tvName exists before refreshName writes to it.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_config_cur_app, this)
        refreshName()
        bindClick()
        initExtras()
    }

    private fun refreshName() {
        val curAppName = curApp?.appName ?: StringDecoder.decode("")
        tvName.text = curAppName
    }

    private fun bindClick() {
        setOnClickListener {
            // With a non-Activity context the tap does nothing, because the dialog builder needs
            // an Activity.
            val activity = context as? Activity ?: return@setOnClickListener
            showAppSelectDialog(activity)
        }
    }

    private fun showAppSelectDialog(activity: Activity) {
        // Back presses and outside touches are both disabled, so neither one closes the dialog.
        DialogBuilder(activity)
            .dismissOnBackPressed(false)
            .enableDrag(false)
            .autoFocusEditText(false)
            .dismissOnTouchOutside(false)
            .asCustom(AppSelect4QuickStartDialog(activity).apply {
                this@CurAppView.localAppList?.let {
                    this.setCurAppList(it)
                }
                setListener(object :AppSelect4QuickStartDialog.ErrorListener{
                    override fun onSelected(index: Int, bean: CustomizeQuickBean) {
                        this@CurAppView.tvName.text = bean.appName ?: ""
                        bean.appIcon?.let {
                            this@CurAppView.ivIcon.setImageDrawable(it)

                            // The drawable becomes a bitmap so the forwarded bean carries the icon
                            // itself; a missing package or name becomes an empty string.
                            val convertBm =ConvertUtils.drawable2Bitmap(it)
                            this@CurAppView.listener?.onAppSelected(QuickStartAppBean(bean.appPackName?:"",
                                bean.appName?:"",convertBm))
                        }
                    }
                })
            })
            .show()
    }

    fun update(selectedAppBean:QuickStartAppBean){
        tvName.text = selectedAppBean.appName
        // Icon sources are tried in order: a bitmap first, then a non-zero resId, then
        // ShortcutWidgetHelper; if that last one returns null, the previous image stays.
        if (selectedAppBean.bitmap!=null) {
            ivIcon.setImageBitmap(selectedAppBean.bitmap)
        } else {
            if (selectedAppBean.resId != 0) {
                ivIcon.setImageResource(selectedAppBean.resId)
            }else{
                val icon = ShortcutWidgetHelper.loadAppIcon(context,selectedAppBean)
                icon?.let {
                    ivIcon.setImageBitmap(it)
                }
            }
        }
    }

    private fun initExtras() {
    }

    /**
     * Receives the app chosen in the dialog.
     */
    interface OnAppSelectedListener{
        fun onAppSelected(info:QuickStartAppBean)
    }
}
