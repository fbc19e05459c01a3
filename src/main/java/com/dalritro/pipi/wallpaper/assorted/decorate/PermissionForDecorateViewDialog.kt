/*
 * Shows a bottom popup that guides the user through enabling the overlay permission and the
 * accessibility service before a decoration is applied. The two refresh methods restyle the
 * accessibility and overlay rows to match the current grant state, and both run from onStart.
 * bindClicks is wired once in initPopup. Each row's button starts that permission's request while
 * it is missing. Once AssortedDecorate.canDecorate holds, the button calls listener and dismisses
 * the popup. onShow also calls listener straight away when both are already enabled. View lookups
 * go through a per-id cache.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct

import unnamed.AppLifecycleTracker
import unnamed.DecorateManager
import unnamed.StringDecoder

class PermissionForDecorateViewDialog(var mContext: Activity, val listener:()-> Unit) : BaseBottomPopupView(mContext){

    /**
     * Caches findViewById results by id, so the many repeated lookups below search the view tree
     * once per id. getOrPut treats a stored null as missing, so an id that isn't found is searched
     * again on the next call.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * The cast is unchecked, so the type argument must match the real view class for that id, or a
     * ClassCastException follows at the use site.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findView(id: Int): T {
        return viewCache.getOrPut(id) { findViewById<T?>(id) } as T
    }

    /**
     * Layout that supplies every view id looked up below.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_decorate_view
    }

    /**
     * Same rule as in AssortedDecorate: below API 23 this is always true.
     */
    private val isOverlayGranted: Boolean
        get() {
            return Build.VERSION.SDK_INT < 23 || PermissionUtils.isGrantedDrawOverlays()
        }

    /**
     * 刷新 辅助功能的授权状态
     * return[Boolean] true 已授权
     */
    private fun refreshAccessibleStatus():Boolean{
        // Granted state: white row background, black icon, grant image on the button with its text
        // cleared, and the button set not clickable.
        return if (DecorateManager.isAccessibilityServiceEnabled(context)){
            findView<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findView<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findView<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findView<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findView<TextView>(R.id.tv22).text = StringDecoder.decode("")
            findView<TextView>(R.id.tvAccessible).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findView<TextView>(R.id.tvAccessible).text = ""
            findView<TextView>(R.id.tvAccessible).isClickable = false
            true
        }else{
            // Missing state: blue row background, coloured icon, and a labelled, clickable button.
            findView<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findView<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findView<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findView<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            // Built from three appended pieces. SpanUtils applies setForegroundColor to the most
            // recently appended piece, so only the app name gets the colour.
            findView<TextView>(R.id.tv22).text = SpanUtils.with(findView<TextView>(R.id.tv22))
                .append(StringDecoder.decode(""))
                .append("" + resources.getString(R.string.app_name) + "")
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
            findView<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findView<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findView<TextView>(R.id.tvAccessible).isClickable = true
            false
        }
    }

    /**
     * 刷新 悬浮窗口的授权状态
     * return[Boolean] true 已授权
     */
    private fun refreshFloatStatus():Boolean{
        return if (isOverlayGranted){
            findView<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findView<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findView<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findView<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findView<TextView>(R.id.tv32).text = StringDecoder.decode("")
            findView<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findView<TextView>(R.id.tvFloat).text = ""
            findView<TextView>(R.id.tvFloat).isClickable = false
            true
        }else{
            findView<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findView<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findView<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findView<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))
            // Same three-piece span as the accessibility row, with the app name, appended bare, as
            // the only coloured piece.
            findView<TextView>(R.id.tv32).text = SpanUtils.with(findView<TextView>(R.id.tv32))
                .append(StringDecoder.decode(""))
                .append(resources.getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()

            findView<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findView<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findView<TextView>(R.id.tvFloat).isClickable = true
            false
        }
    }

    /**
     * 绑定 各个组件点击
     */
    private fun bindClicks() {
        // While overlay is missing, calls markAdReady, then opens the system overlay request.
        // Granting does nothing here, and denial shows a toast.
        findView<TextView>(R.id.tvFloat).setOnClickListener {
            if (!isOverlayGranted){
                AppLifecycleTracker.markAdReady()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }else{
                //当 无障碍 已授权，回调并关闭
                if (AssortedDecorate.canDecorate(mContext)){
                    listener.invoke()
                    dismiss()
                }
            }
        }

        findView<TextView>(R.id.tvAccessible).setOnClickListener {
            // While accessibility is missing, calls markAdReady, then starts DecorateManager's
            // action intent.
            if (!DecorateManager.isAccessibilityServiceEnabled(mContext)){
                AppLifecycleTracker.markAdReady()
                DecorateManager.launchActionIntent(mContext)
            }else{
                //当 悬浮窗口 已授权，回调并关闭
                if (AssortedDecorate.canDecorate(mContext)){
                    listener.invoke()
                    dismiss()
                }
            }
        }

        // Opens the tutorial activity and leaves the popup open.
        findView<TextView>(R.id.tvCourse).setOnClickListener {
            mContext.startActivity(
                Intent(mContext, Course4DecorateAct::class.java)
            )
        }

        // Closing never calls listener, so no decoration is applied.
        findView<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Bound to Lifecycle.Event.ON_START. When that event is delivered, both rows are restyled from
     * the current grant state, so changes made in system settings show up. The Boolean results are
     * not used.
     */
    @Suppress("UNUSED_PARAMETER")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        //刷新辅助功能权限状态
        refreshAccessibleStatus()
        //刷新悬浮窗口权限状态
        refreshFloatStatus()
    }

    /**
     * Click listeners are attached here, once per popup.
     */
    override fun initPopup() {
        bindClicks()
    }

    /**
     * If both permissions already hold when the popup appears, listener runs at once without any
     * button tap.
     */
    override fun onShow() {
        super.onShow()
        //显示时若权限均已开启，直接回调
        if (AssortedDecorate.canDecorate(mContext)) {
            listener.invoke()
        }
    }

}
