/*
 * Walks the user through granting two permissions, drawing overlays and an enabled accessibility
 * service, and then reports the result to callers that are waiting on it. On each onStart,
 * updateAccessibleStatus and updateFloatStatus re-check both permissions, restyle the matching
 * card and turn its button's clickability on or off. The screen finishes itself once both are
 * granted. The grant buttons log an event and open the system request only while their permission
 * is still missing. On destroy, isAllPermissionsGranted decides whether DecorateManager and
 * TextLockManager hear success or failure, and back presses on some ROMs show a retain dialog
 * instead of leaving.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.AppLifecycleTracker
import unnamed.Callback3
import unnamed.DecorateManager
import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker3 as EventTracker
import unnamed.MediaLinkOpener
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher

/**
 * 装扮权限申请Activity
 */
class PermissionForDecorateViewActivity : BaseActivity() {

    /**
     * 布局文件
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_permission_for_decorate_view
    }

    /**
     * 加载界面窗口
     */
    override fun initView() {
        // Both update methods assign text to R.id.tv22 and R.id.tv32 in each branch, so the text
        // set here is replaced whenever onStart runs them.
        super.initView()

        //设置标题
        findViewById<TextView>(R.id.tv22).text = StringDecoder.decode("") + StringUtils.getString(
            R.string.app_name
        )+ StringDecoder.decode("")
        findViewById<TextView>(R.id.tv32).text = StringDecoder.decode("") + StringUtils.getString(
            R.string.app_name
        )+ StringDecoder.decode("")
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
    }

    /**
     * 界面监听
     */
    override fun initListeners() {
        // The ?. call skips the listener if the layout has no such view. A tap logs an event and
        // then goes through the same back handling as the system back key, so the retain dialog
        // can appear from here too.
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                id = StringDecoder.decode(""),
                channel = StringDecoder.decode("")
            ))
            handleBackPress()
        }

        //浮窗申请
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                id = StringDecoder.decode(""),
                channel = StringDecoder.decode("")
            ))
            // The request starts only while overlays are not yet allowed. onGranted is empty
            // because the next onStart re-reads the state and restyles the card, which also makes
            // the button unclickable.
            if (!isFloatPermissionGranted()) {
                // These two helpers run before the system screen opens, in the same order the
                // accessibility button uses.
                AppLifecycleTracker.markAdReady()
                VoiceHintHelper.showVoiceHint(this, VoiceHintHelper.SceneType.FLOAT)
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {}
                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }

        //无障碍申请
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                id = StringDecoder.decode(""),
                channel = StringDecoder.decode("")
            ))
            // This follows the same pattern as the overlay button: launchActionIntent is called
            // only while the service is reported as disabled, and the outcome is picked up in
            // onStart rather than through a callback.
            if (!DecorateManager.isAccessibilityServiceEnabled(this)) {
                AppLifecycleTracker.markAdReady()
                VoiceHintHelper.showVoiceHint(this, VoiceHintHelper.SceneType.ACCESSIBILITY)
                DecorateManager.launchActionIntent(this)
            }
        }

        //加入QQ群
        findViewById<TextView>(R.id.tvQQGroup).setOnClickListener {
            MediaLinkOpener.openMediaLink(this, LinkType.QQ_GROUP)
        }

        //创作课程
        findViewById<TextView>(R.id.tvCourse).setOnClickListener {
            startActivity(Intent(this, Course4DecorateAct::class.java))
        }
    }

    /**
     * 界面显示时刷新权限状态
     */
    override fun onStart() {
        super.onStart()

        // This runs on every start, including each return from a settings screen, so the event can
        // be logged many times in one visit.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            page = StringDecoder.decode(""),
            action = StringDecoder.decode(""),
            channel = StringDecoder.decode("")
        ))

        //获取是否有开启权限
        val accessibleSuccess = updateAccessibleStatus()
        // Both updates are stored in values before the check so that each card is restyled even
        // when the other permission is missing. Writing them inside one && expression would skip
        // updateFloatStatus whenever accessibility is off.
        val floatSuccess = updateFloatStatus()

        if (accessibleSuccess && floatSuccess) {
            // Finishing here leads to onDestroy, which then finds both permissions granted and
            // reports success.
            finish()
        }
    }

    /**
     * 界面销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        // The outcome is read from the live permission state at teardown, not from any grant
        // callback. Leaving by back, by the retain dialog or by the auto-finish all pass through
        // this one branch, and each destroy reports a single outcome to both managers.
        if (isAllPermissionsGranted()) {
            DecorateManager.grantPendingCallback()
            TextLockManager.notifyGranted()
        } else {
            DecorateManager.failPendingCallback()
            TextLockManager.notifyFailed()
        }
    }

    /**
     * 界面的返回按钮点击
     */
    override fun onBackPressed() {
        handleBackPress()
    }

    //特定机型且权限未全部开启时弹出挽留弹窗，否则直接返回
    fun handleBackPress() {
        // Example: on a Vivo phone with overlays granted but accessibility off, the dialog shows.
        // On a ROM that isSpecialRom does not match, or once both permissions are granted, back
        // behaves normally.
        if (isSpecialRom() && !isAllPermissionsGranted()) {
            showRetainDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun showRetainDialog() {
        // COURSE keeps this screen open and opens the ROM course. BACK finishes, which reaches
        // onDestroy's failure branch unless both permissions were granted in the meantime. Any
        // other event does nothing here.
        val dialog = RetainUser4DecoratePermissionDialog(this, object : Callback3<RetainUser4DecoratePermissionDialog.EventType> {
            override fun call(event: RetainUser4DecoratePermissionDialog.EventType) {
                when (event) {
                    RetainUser4DecoratePermissionDialog.EventType.COURSE -> {
                        openCoursePage()
                    }
                    RetainUser4DecoratePermissionDialog.EventType.BACK -> {
                        finish()
                    }
                    else -> {}
                }
            }
        })
        DialogBuilder(this).setDialog(dialog).show()
    }

    //更新浮窗的授权状态
    private fun updateFloatStatus(): Boolean {
        // The granted branch switches the card to the white background and black icon, shows the
        // grant image on the button with no text and disables clicks. The other branch restores
        // the blue style and a clickable button. Each branch sets every styled property, so
        // repeated calls leave the card consistent in either state.
        if (isFloatPermissionGranted()) {
            findViewById<ConstraintLayout>(R.id.clFloat)
                .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31)
                .setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))

            findViewById<TextView>(R.id.tv32).text = StringDecoder.decode("")

            findViewById<TextView>(R.id.tvFloat)
                .setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).text = ""
            findViewById<TextView>(R.id.tvFloat).isClickable = false

            // This event is sent on every onStart that finds the permission already granted, not
            // only when it first becomes granted.
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
            ))
            return true
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat)
                .setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))

            // The status line is built from three appended parts. Only the app name is coloured,
            // because setForegroundColor applies to the most recently appended span.
            var tv32Text = SpanUtils.with(findViewById(R.id.tv2))
                .append(StringDecoder.decode("")).append(resources.getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
            findViewById<TextView>(R.id.tv32).text = tv32Text

            findViewById<TextView>(R.id.tvFloat)
                .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true

            return false
        }
    }

    //更新无障碍的授权状态
    private fun updateAccessibleStatus(): Boolean {
        // This mirrors updateFloatStatus for the accessibility card. Its return value feeds
        // onStart's auto-finish check.
        if (DecorateManager.isAccessibilityServiceEnabled(this)) {
            findViewById<ConstraintLayout>(R.id.clAccessible)
                .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21)
                .setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))

            findViewById<TextView>(R.id.tv22).text = StringDecoder.decode("")

            findViewById<TextView>(R.id.tvAccessible)
                .setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).text = ""
            findViewById<TextView>(R.id.tvAccessible).isClickable = false

            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                id = StringDecoder.decode(""),
                channel = StringDecoder.decode("")
            ))
            return true
        } else {
            findViewById<ConstraintLayout>(R.id.clAccessible)
                .setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21)
                .setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))

            var tv22Text = SpanUtils.with(findViewById(R.id.tv2))
                .append(StringDecoder.decode(""))
                .append("" + resources.getString(R.string.app_name) + "")
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
            findViewById<TextView>(R.id.tv22).text = tv22Text

            findViewById<TextView>(R.id.tvAccessible)
                .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true

            return false
        }
    }

    //浮窗权限是否已经授予
    private fun isFloatPermissionGranted(): Boolean {
        // Before Android 6.0 (API 23), overlay permission is granted at install, so older devices
        // always count as granted without a runtime check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    //所有的权限是否已经授予
    fun isAllPermissionsGranted(): Boolean {
        // && stops early, so the accessibility query runs only when overlays are already allowed.
        // This check is used by onDestroy and handleBackPress.
        return isFloatPermissionGranted() && DecorateManager.isAccessibilityServiceEnabled(this)
    }

    //打开创作课程页面
    private fun openCoursePage() {
        // This is reached only from the retain dialog's COURSE event; the tvCourse button opens
        // Course4DecorateAct instead.
        WallpaperCourseLauncher.showRomCourse(this)
    }

    //判断是否是特殊的手机品牌
    fun isSpecialRom(): Boolean {
        // The ROM name is logged on every back press that reaches this check.
        Tag.log(StringDecoder.decode("") + RomUtils.getRomInfo().name)
        // This matches Huawei, Oppo, Vivo and Xiaomi through RomUtils, plus one more ROM compared
        // by its name against a decoded string. A phone that matches none of them always leaves
        // without the retain dialog.
        return RomUtils.isHuawei()
        ||StringDecoder.decode("") == RomUtils.getRomInfo().name
        ||RomUtils.isOppo()
        ||RomUtils.isVivo()
        ||RomUtils.isXiaomi()
    }
}
