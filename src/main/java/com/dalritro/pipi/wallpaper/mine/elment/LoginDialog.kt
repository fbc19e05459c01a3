/*
 * Shows a centered login popup that only starts a login request once the user has agreed to the
 * terms. Either the agreement checkbox is already ticked, or the user confirms in a second
 * agreement dialog. Both paths call doLogin and then dismiss. doLogin asks AppSdk for user info
 * and, on success, caches the user, posts a LoginEvent on EventBus and notifies the optional
 * LoginSuccessCallback and CommonCallback. Tracking events are sent when the views are set up,
 * when the checkbox row is tapped and when the login button is pressed.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.widget.Toast

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.drawable.DrawableCreator
import com.talratra.guang.base.beans.UserInfo
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag

import kotlinx.android.synthetic.main.layout_dialog_login.view.*

import unnamed.ActivityLauncher
import unnamed.AppLifecycleTracker
import unnamed.AppSdk
import unnamed.Callback3
import unnamed.CommonCallback
import unnamed.DensityUtils
import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker3 as EventTracker
import unnamed.LoginListener
import unnamed.LoginEvent
import unnamed.Settings2
import unnamed.StringDecoder

import org.greenrobot.eventbus.EventBus

/**
 * 登录弹窗
 */
class LoginDialog(context: Context, var commonCallBack: CommonCallback? = null) : BaseCenterPopupView(context) {

    var mContext: Context = context
    /**
     * Optional listener, invoked only from the success branch of doLogin; it stays null unless
     * withLoginSuccessCallback is called before the login completes.
     */
    var loginSuccessCallBack: LoginSuccessCallback? = null


    /**
     * Returns this so the callback can be attached in a chain at construction; because
     * LoginSuccessCallback is a fun interface, a lambda can be passed.
     */
    fun withLoginSuccessCallback(loginSuccessCallback: LoginSuccessCallback): LoginDialog {
        this.loginSuccessCallBack = loginSuccessCallback
        return this
    }

    init {
        mContext = context
    }


    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_login
    }


    /**
     * Leaves 24dp on each side; on a 1080px-wide screen at density 3 this gives 1080 - 144 =
     * 936px.
     */
    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)

    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)

    }

    override fun initViews() {
        super.initViews()

        // The login button gets a 24dp rounded, theme-coloured background only when payment is
        // enabled; otherwise it keeps whatever the layout defines.
        if (AppManager.isPaymentEnabled()) {
            vLogin.background = DrawableCreator.Builder()
                .setCornersRadius(DensityUtils.dp2px(24, context).toFloat())
                .setSolidColor(ColorUtils.getColor(R.color.theme_color_nature))
                .build()
        }

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), status = StringDecoder.decode(""))
        )

        // 切换同意协议的勾选状态
        rlSwitch.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // Tapping anywhere on the row flips the checkbox, so the row acts as a larger touch
            // target for the agreement box.
            cbAgree.isChecked = !cbAgree.isChecked
        }

        // 登录进入
        vLogin.setOnClickListener {
            onClickLoginBtn()
        }

        // 关闭弹窗
        imgClose.setOnClickListener {
            dismiss()
        }

        tvAgreement.setOnClickListener {
            ActivityLauncher.openAgreement(mContext)
        }

        tvAgreement2.setOnClickListener {
            ActivityLauncher.openAgreement2(mContext)
        }

    }

    /**
     * Runs the login request; the outcome arrives asynchronously through the LoginListener.
     */
    private fun doLogin() {
        AppLifecycleTracker.markAdReady()
        AppSdk.requestUserInfo(mContext, object : LoginListener {
            override fun onLoginResult(settings: Settings2?) {
                // A null result is ignored, so neither CommonCallback method runs in that case; a
                // version of 0 is treated as success and any other value as failure.
                settings?.let { userInfo: Settings2 ->
                    if (userInfo.version == 0) {
                        Tag.log("${StringDecoder.decode("")}${userInfo}")
                        // The user cache is written before the event is posted and before the
                        // callbacks run, so code they trigger can already read it.
                        AppManager.setUserCache(userInfo)
                        Toast.makeText(mContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(LoginEvent(userInfo, true))
                        loginSuccessCallBack?.onLoginSuccess()
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                        )
                        // CommonCallback receives null on success and onFailed on failure, giving
                        // callers a single success/failure signal.
                        commonCallBack?.onSuccess(null)
                    } else {
                        // 登录失败
                        ToastUtils.showShort(userInfo.summary)
                        commonCallBack?.onFailed()
                    }
                }
            }

            // User info delivered through this path is only logged, not cached.
            override fun onUserInfo(info: UserInfo?) {
                Tag.log("${StringDecoder.decode("")}${info?.toString()}")
            }

        })
    }


    /**
     * 登录
     */
    private fun onClickLoginBtn() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
        // 隐私政策
        if (cbAgree.isChecked) {
            doLogin()
            dismiss()
        } else {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), status = StringDecoder.decode(""))
            )
            // 弹窗提醒同意协议
            DialogBuilder(mContext).asCustom(ConfirmAgreementDialog(mContext, object : Callback3<Int> {
                // Whatever value the confirmation dialog passes is ignored; reaching this callback
                // counts as agreement and leads to the same login as a ticked box.
                override fun call(t: Int) {
                    doLogin()
                    dismiss()
                }
            })).show()
        }
    }

    /**
     * Declared as a fun interface so a lambda can serve as the success listener.
     */
    fun interface LoginSuccessCallback {
        fun onLoginSuccess()
    }

}
