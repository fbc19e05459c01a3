/*
 * Builds a settings panel that inflates its own layout, labels each row and shows the current
 * lock, sound, exempt-time and permission states read from TextLockManager. It then wires row
 * clicks and checkbox changes to handlers in the companion object, which receive the view
 * explicitly. Each handler first reports a tracking event through reportEvent. It then updates
 * TextLockManager, opens a dialog or screen, or requests a permission.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import unnamed.DecorateManager
import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker3
import unnamed.StringDecoder

/**
 * Rows are looked up by id on every access rather than cached. Several row layouts reuse the same
 * inner ids (checkBox, title, hint, titleExplain), so each inner lookup must be scoped to its own
 * row view.
 */
class TextLockParameterView : RelativeLayout {
    /**
     * Set once in initialize and read only by the dialog handlers in the companion object.
     */
    private var activity: Activity? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The two shorter constructors delegate here, so those paths run initialize exactly once.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context)
    }

    /**
     * Only this super constructor needs API 21; it calls initialize itself because it does not
     * delegate to the three-argument constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
                context,attrs,defStyleAttr,defStyleRes) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        // 非 Activity 的 context 时保持为空，弹窗时改用栈顶 Activity
        activity = context as? Activity
        // The order matters: rows must exist before their states are read. States are also set
        // before any listener is attached, so the initial isChecked writes do not trigger tracking
        // or TextLockManager calls.
        inflateViews()
        refreshSwitchStates()
        initViewEvent()
    }

    private fun initViewEvent() {
        // with() scopes the inner findViewById to the app-lock row, so checkBox here is that row's
        // box and not the sound row's.
        with(findViewById<View>(R.id.appLockSwitch)) {
            findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener {
                // this@TextLockParameterView is required because inside with() a plain this is the
                // row View.
                button, isChecked -> onAppLockChanged(this@TextLockParameterView,button,isChecked)
            }
        }
        findViewById<View>(R.id.selectApp).setOnClickListener { clicked->onSelectAppClick(this@TextLockParameterView,clicked) }
        with(findViewById<View>(R.id.lockSoundSwitch)) {
            findViewById<CheckBox>(R.id.checkBox)
                .setOnCheckedChangeListener { button, isChecked-> onLockSoundChanged(this@TextLockParameterView,button,isChecked) }
        }
        findViewById<View>(R.id.appUsePermission).setOnClickListener { clicked-> onAppUsePermissionClick(this@TextLockParameterView,clicked) }
        findViewById<View>(R.id.windowPermission).setOnClickListener { clicked-> onWindowPermissionClick(this@TextLockParameterView,clicked)  }
        findViewById<View>(R.id.unlockSetting).setOnClickListener { clicked-> onUnlockSettingClick(this@TextLockParameterView,clicked) }
        findViewById<View>(R.id.exemptDisturbTime).setOnClickListener { clicked-> onExemptDisturbClick(this@TextLockParameterView,clicked) }
    }

    // 刷新界面上各开关的状态
    private fun refreshSwitchStates() {
        with(findViewById<View>(R.id.appLockSwitch)) {
            findViewById<CheckBox>(R.id.checkBox).isChecked = TextLockManager.isTextLockEnabled()
        }
        // The hint shows the text last stored by saveSelectedText, the same value the exempt-time
        // dialog callback writes into this hint.
        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.hint)
            .text = TextLockManager.getSavedText()

        findViewById<View>(R.id.lockSoundSwitch).findViewById<CheckBox>(R.id.checkBox).isChecked =
            TextLockManager.isServiceFlagSet()
        // Runs last, so building the view also reports one tracking event from
        // updatePermissionHints.
        updatePermissionHints()
    }


    private fun inflateViews() {
        // attachToRoot is true, so the layout's children are added under this RelativeLayout and
        // findViewById on this view reaches them.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_parameter, this, true)
        findViewById<View>(R.id.screenLockSwitch).findViewById<TextView>(R.id.title).text =
            StringDecoder.decode("")

        with(findViewById<View>(R.id.appLockSwitch)) {
            findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        }

        with(findViewById<View>(R.id.selectApp)) {
            findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        }

        with(findViewById<View>(R.id.lockSoundSwitch)) {
            findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        }

        with(findViewById<View>(R.id.unlockSetting)) {
            findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        }

        with(findViewById<View>(R.id.exemptDisturbTime)) {
            findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        }

        with(findViewById<View>(R.id.appUsePermission)) {
            findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.titleExplain).text = StringDecoder.decode("")
        }

        with(findViewById<View>(R.id.windowPermission)) {
            findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.titleExplain).text = StringDecoder.decode("")
        }
    }

    /**
     * Each call replaces the earlier close listener. The ?. call skips registration when the
     * layout has no close image.
     */
    fun setCloseEvent(listeners: () -> Unit) {
        findViewById<ImageView>(R.id.close)?.setOnClickListener { clicked-> listeners.invoke() }
    }

    /**
     * Each permission row's hint gets a colour and text chosen by whether that permission is held
     * right now. The method is public, so the owner can call it again, since no handler in this
     * class refreshes the hints after a permission changes.
     */
    fun updatePermissionHints() {
        if (TextLockManager.isAccessibilityEnabled(context)) {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)
                ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)
                ?.text = StringDecoder.decode("")
        } else {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)
                ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)
                ?.text = StringDecoder.decode("")
        }

        if (TextLockManager.hasOverlayPermission()) {
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)
                ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text =
                StringDecoder.decode("")
        } else {
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)
                ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text =
                StringDecoder.decode("")
        }

        // Reports on every call, so each refresh of the hints is tracked once.
        reportEvent("", StringDecoder.decode(""))
    }

    // 上报埋点事件
    private fun reportEvent(s: String?, s1: String? = StringDecoder.decode("")) {
        EventTracker3.track(
            StringDecoder.decode(""), EventTracker3.createEventParams(StringDecoder.decode(""),
                StringDecoder.decode(""), s.toString(), s1.toString()
            )
        )
    }

    /**
     * Handlers take the view as a parameter instead of using this, which lets them reach its
     * private activity field and reportEvent.
     */
    companion object {
        /**
         * Only the tracking call and the TextLockManager change run here; the checkbox state is
         * used as given and never reverted.
         */
        private fun onAppLockChanged(view: TextLockParameterView, button: CompoundButton, isChecked: Boolean) {
            view.reportEvent(StringDecoder.decode(""))
            if (isChecked) {
                TextLockManager.enableTextLock()
            } else {
                TextLockManager.disableTextLock()
            }
        }

        private fun onSelectAppClick(view: TextLockParameterView, clicked: View) {
            view.reportEvent(StringDecoder.decode(""))
            // Resolved at click time, so the fallback is the Activity on top when the user taps,
            // not when the view was built.
            val activity = view.activity ?: ActivityUtils.getTopActivity()
            // The dialog is non-cancelable and ignores outside touches, so back presses and
            // outside taps do not close it. The list chosen in it is passed to persistLockedApps.
            DialogBuilder(view.context)
                .setCancelable(false)
                .dismissOnTouchOutside(false)
                .asCustom(TextLockSelectAppDialog(activity, PageTag.LOCK_SETTING_PARAMETER) { list: ArrayList<AppInfoBean> ->
                    TextLockManager.persistLockedApps(list)
                })
                .show()
        }

        private fun onLockSoundChanged(view: TextLockParameterView, button: CompoundButton, isChecked: Boolean) {
            view.reportEvent(StringDecoder.decode(""))
            if (isChecked) {
                TextLockManager.markServiceFlag()
            } else {
                TextLockManager.clearServiceFlag()
            }
        }

        /**
         * Once access is already granted, a tap only records the event; otherwise it launches the
         * intent from DecorateManager. The hint is not touched here.
         */
        private fun onAppUsePermissionClick(view: TextLockParameterView, clicked: View) {
            view.reportEvent(StringDecoder.decode(""))
            if (TextLockManager.isAccessibilityEnabled(view.context)) {
                return
            }
            DecorateManager.launchActionIntent(view.context)
        }

        private fun onWindowPermissionClick(view: TextLockParameterView, clicked: View) {
            view.reportEvent(StringDecoder.decode(""))
            if (TextLockManager.hasOverlayPermission()) {
                return
            }
            // onGranted is empty, so a grant shows up in the hint only after updatePermissionHints
            // is called again. A denial shows a short toast.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onGranted() {}
            })
        }

        private fun onUnlockSettingClick(view: TextLockParameterView, clicked: View) {
            view.reportEvent(StringDecoder.decode(""))
            // When canOpenUnlockSetting returns false, the user sees only a toast and no screen
            // opens.
            if (TextLockManager.canOpenUnlockSetting()) {
                TextLockResetAct.start(view.context)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }

        private fun onExemptDisturbClick(view: TextLockParameterView, clicked: View) {
            view.reportEvent(StringDecoder.decode(""))
            val activity = view.activity ?: ActivityUtils.getTopActivity()
            DialogBuilder(view.context)
                .setCancelable(false)
                .dismissOnTouchOutside(false)
                .asCustom(TextLockExemptDisturbTimeDialog(activity) { ede: TextLockExemptDisturbTimeDialog.ExemptDisturbEnum ->
                    view.findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.hint)
                        .text = ede.enumName.toString()
                    TextLockManager.setMinInterval(ede.time)
                    // Saving the same label that was shown lets refreshSwitchStates display it
                    // again the next time this view is built.
                    TextLockManager.saveSelectedText(ede.enumName.toString())
                })
                .show()
        }
    }

}
