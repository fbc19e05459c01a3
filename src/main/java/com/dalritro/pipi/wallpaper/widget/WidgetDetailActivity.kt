/*
 * Shows a preview screen for one home-screen widget style, picked by an integer type and a title
 * passed in the launching intent. initData reads those extras and registers a receiver for the
 * pin-callback action, and onDestroy unregisters it. initView logs a page event, sets the title,
 * picks the preview image and styles two text views. requestPinWidget asks the launcher to pin the
 * matching AppWidget provider, with a broadcast PendingIntent whose delivery makes the receiver
 * toast and log the widget name. Both back exits open the main screen and finish this one.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.EventTracker3
import unnamed.StringDecoder

class WidgetDetailActivity : BaseActivity() {

    /**
     * Style number. 1 to 9 have a preview image and a provider class, and 0 means the extra was
     * absent.
     */
    private var widgetType: Int = 0
    /**
     * A single instance per activity, so the same object is both registered in initData and
     * unregistered in onDestroy.
     */
    private val receiver = AppWidgetBroadcastReceiver()
    private var title: String = ""

    companion object {
        @JvmField
        val EXTRA_WIDGET_TYPE: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_TITLE: String = StringDecoder.decode("")
        private val ACTION_PIN_WIDGET: String = StringDecoder.decode("")
    }

    override fun getLayoutId(): Int = R.layout.activity_widget_detail

    override fun initData() {
        super.initData()
        // A missing extra yields 0, which matches no preview image and falls back to AppWidget1
        // when pinning.
        widgetType = intent.getIntExtra(EXTRA_WIDGET_TYPE, 0)
        title = intent.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")
        val intentFilter = IntentFilter().apply {
            this.addAction(ACTION_PIN_WIDGET)
        }
        // Paired with unregisterReceiver in onDestroy, so the pin callback is heard for the whole
        // life of the screen.
        registerReceiver(receiver, intentFilter)
    }

    override fun initView() {
        super.initView()
        // The title is the event value, so every pass through initView, including the one from
        // onNewIntent, logs another view event.
        EventTracker3.trackEvent(
            StringDecoder.decode(""),
            EventTracker3.createEvent(
                page_id = StringDecoder.decode(""),
                page_type = StringDecoder.decode(""),
                option = StringDecoder.decode(""),
                value = title
            )
        )
        findViewById<TextView>(R.id.tvTitle).text = title
        updateWidgetImage()
        setupSpanText()
    }

    override fun initListener() {
        super.initListener()
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener {
            navigateToMain()
        }

        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            doNothing()
        }
    }

    /**
     * Starts the main screen explicitly instead of relying on the back stack, then finishes so
     * this screen is not returned to.
     */
    private fun navigateToMain() {
        startActivity(Intent(this@WidgetDetailActivity, MainActivity::class.java))
        finish()
    }

    private fun setWidget() {
        // Pinning is tried only on API 26+ and only on the ROMs checked here; every other case
        // opens WidgetCourseAct instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                requestPinWidget()
            } else {
                openCourse()
            }
        } else {
            openCourse()
        }
    }

    private fun openCourse() {
        startActivity(Intent(this@WidgetDetailActivity, WidgetCourseAct::class.java))
    }

    /**
     * pin方式添加widget，仅8.0及以上可用
     */
    private fun requestPinWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager: AppWidgetManager =
                this.getSystemService(AppWidgetManager::class.java)
            // Maps the style number to its provider class. Any value outside 1..9, such as the
            // default 0, pins AppWidget1.
            val widgetClass = when (widgetType) {
                1 -> AppWidget1::class.java
                2 -> AppWidget2::class.java
                3 -> AppWidget3::class.java
                4 -> AppWidget4::class.java
                5 -> AppWidget5::class.java
                6 -> AppWidget6::class.java
                7 -> AppWidget7::class.java
                8 -> AppWidget8::class.java
                9 -> AppWidget9::class.java
                else -> {
                    AppWidget1::class.java
                }
            }

            val widgetName = ComponentName(this, widgetClass)
            var appWidgetPendingIntent: PendingIntent? = null

            // If the launcher cannot pin, no PendingIntent is built and the also-block below skips
            // the request, so nothing happens.
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                //创建PendingIntent，接收添加成功的回调广播
                val callbackIntent = Intent().apply {
                    action = ACTION_PIN_WIDGET
                    // The current title travels in the callback so the receiver, which holds no
                    // reference to this activity, can log which widget was added.
                    putExtra(StringDecoder.decode(""), titleText)
                }
                // Because the request code 20001 is fixed and FLAG_UPDATE_CURRENT is set, repeated
                // requests reuse one PendingIntent and overwrite its extras with the latest title.
                appWidgetPendingIntent = PendingIntent.getBroadcast(this, 20001,
                    callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            }

            appWidgetPendingIntent?.also {
                appWidgetManager.requestPinAppWidget(widgetName, null, it)
            }
        }
    }

    private fun updateWidgetImage() {
        // Types outside 1..9 leave the ImageView untouched, so after onNewIntent with an unknown
        // type the previous preview stays on screen.
        when (widgetType) {
            1 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_sim)
            2 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_simple)
            3 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_tech)
            4 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_tech)
            5 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_two_2)
            6 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_two_1)
            7 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_clock_1)
            8 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_calander)
            9 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_scan)
        }
    }

    private fun setupSpanText() {
        // Each setForegroundColor applies to the segment appended just before it. In tv2 only the
        // middle segment is coloured, and in tv4 only the app name.
        SpanUtils.with(findViewById(R.id.tv2))
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .create()

        SpanUtils.with(findViewById(R.id.tv4))
            .append(StringDecoder.decode(""))
            .append(resources.getString(R.string.app_name))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()
    }

    private fun doNothing() = Unit

    /**
     * A nested, not inner, class, so it holds no activity reference. It shows a short toast and
     * logs the name from the callback extra, or an empty string if that extra is missing.
     */
    class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ToastUtils.showShort(StringDecoder.decode(""))
            val name = intent.getStringExtra(StringDecoder.decode("")) ?: ""
            EventTracker3.trackEvent(
                StringDecoder.decode(""),
                EventTracker3.createEvent(
                    page_id = StringDecoder.decode(""),
                    page_type = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    option = StringDecoder.decode(""),
                    value = name
                )
            )
        }
    }

    override fun onBackPressed() {
        navigateToMain()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Must match the registration in initData, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent resets the type to 0 and the title to the decoded default. initView then
        // repaints the title, preview and spans with the new values.
        this.widgetType = intent?.getIntExtra(EXTRA_WIDGET_TYPE, 0) ?: 0
        this.title = intent?.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")

        initView()
    }

    /**
     * Public accessors over the private fields. Setting them does not refresh the views until
     * initView runs again, though titleText is read directly when a pin callback is built.
     */
    var type: Int
        get() = widgetType
        set(value) {
            this.widgetType = value
        }

    var titleText: String
        get() = title
        set(value) {
            this.title = value
        }
}
