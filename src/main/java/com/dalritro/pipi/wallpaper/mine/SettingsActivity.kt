/*
 * Settings screen that shows the cache size and offers cache cleaning, logout, about and policy
 * links, plus a checkbox whose unchecking needs confirmation. initData resolves the cache
 * directory into cachePath, which both the size display and the clean action read. Measuring and
 * deleting files runs through runInBackground, and the code returns to the UI thread with
 * runOnUiThread before touching views. Cleaning, logout and unchecking the checkbox each go
 * through a GeneralDialog shown by DialogHelper. The clean and logout dialogs act only in
 * rightClick.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.runInBackground
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import org.greenrobot.eventbus.EventBus

import unnamed.ActivityLauncher
import unnamed.DialogHelper
import unnamed.LoginEvent
import unnamed.StringDecoder

class SettingsActivity : BaseActivity() {
    /**
     * Cache root directory. It holds no path until initData fills it.
     */
    var cachePath = ""
    override fun initData() {
        super.initData()
        cachePath = WallPaperModuleHelper.getCacheRootPath(this@SettingsActivity)
        setCacheFileSize()
        // The logout entry is visible only when AppManager reports cached user data.
        if (AppManager.hasUserCache()) {
            findViewById<TextView>(R.id.tvSettingQuit).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvSettingQuit).visibility = View.GONE
        }
    }

    /**
     * Measures the cache directory off the main thread and writes the text from FileUtils.getSize
     * to the size label on the UI thread. It runs at start and again after a successful clean.
     */
    private fun setCacheFileSize() {
        runInBackground {
            val cacheSize = FileUtils.getSize(cachePath)
            runOnUiThread {
                findViewById<TextView>(R.id.tvCleanAbleSize).text = cacheSize
            }
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<RelativeLayout>(R.id.rlSettingAbout).setOnClickListener {
            startActivity(Intent(this@SettingsActivity, AboutAct::class.java))
        }

        findViewById<RelativeLayout>(R.id.rlSettingClean).setOnClickListener {
            DialogHelper.DialogBuilder(this@SettingsActivity)
                .asCustom(
                    GeneralDialog(this@SettingsActivity)
                        .withTitle(StringDecoder.decode(""))
                        .withContent(StringDecoder.decode(""))
                        .withListener(object : GeneralDialog.DialogActionListener {
                            override fun rightClick() {
                                runInBackground {
                                    // deleteAllInDir empties the directory but keeps the directory
                                    // itself, and it reports success as a boolean.
                                    // DownloadHelper.clearCache runs whatever that result is.
                                    val deleted = FileUtils.deleteAllInDir(cachePath)
                                    DownloadHelper.clearCache()
                                    runOnUiThread {
                                        if (deleted) {
                                            ToastUtils.showShort(StringDecoder.decode(""))
                                            // The size is recomputed only after success, so on
                                            // failure the old figure stays on screen.
                                            setCacheFileSize()
                                        } else {
                                            ToastUtils.showShort(StringDecoder.decode(""))
                                        }
                                    }
                                }
                            }

                            override fun leftClick() {
                            }
                        })
                ).show()

        }

        findViewById<TextView>(R.id.tvSettingQuit).setOnClickListener {
            DialogHelper.DialogBuilder(this@SettingsActivity)
                .asCustom(
                    GeneralDialog(this@SettingsActivity)
                        .withTitle(StringDecoder.decode(""))
                        .withContent(StringDecoder.decode(""))
                        .withListener(object : GeneralDialog.DialogActionListener {
                            override fun rightClick() {
                                // Hides the logout entry right away, then announces logout as a
                                // LoginEvent with isLogin false on the default EventBus.
                                findViewById<TextView>(R.id.tvSettingQuit).visibility = View.GONE
                                EventBus.getDefault().post(LoginEvent(isLogin = false))
                            }

                            override fun leftClick() {

                            }
                        })
                ).show()
        }

        findViewById<RelativeLayout>(R.id.rlSettingPolicy).setOnClickListener {
            ActivityLauncher.openPolicyPage(this@SettingsActivity)
        }

        findViewById<CheckBox>(R.id.cbSettingSpecial).setOnClickListener {
            // A CheckBox toggles itself before its click listener runs, so an unchecked state here
            // means the user has just tried to clear it. Checking it needs no confirmation.
            if (!findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked) {

                // Reverts the box to checked while the dialog is open, so it ends unchecked only
                // if the user picks the left button.
                findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked = true
                DialogHelper.DialogBuilder(this@SettingsActivity)
                    .asCustom(

                        GeneralDialog(this@SettingsActivity)
                            .withMode(GeneralDialog.Mode.LEFT.name)
                            .withTitle(StringDecoder.decode(""))
                            .withContent(StringDecoder.decode(""))
                            .withListener(object : GeneralDialog.DialogActionListener {
                                override fun rightClick() {
                                    // The right button keeps the option on. The box is already
                                    // checked, so this only restates that state.
                                    findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked = true
                                }

                                override fun leftClick() {
                                    // The left button confirms turning the option off.
                                    findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked = false
                                }
                            })
                    ).show()

            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_settings_activity
    }


}
