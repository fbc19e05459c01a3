/*
 * Lets the user choose what a home-screen widget shows, for the widget id carried by the launching
 * intent. Each intent, first from initView and later from onNewIntent, goes through handleIntent.
 * handleIntent logs an event, stores the id, sets the title text, and swaps the single fragment in
 * flContainer for a category list or an editable MyWidgetFragment, depending on the title. The
 * activity is registered on EventBus from initData until onDestroy. During that time a
 * WidgetAddedEvent carrying the stored id launches another activity and closes this one.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AspectRatioHelper
import unnamed.EventTracker3 as EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher
import unnamed.WidgetAddedEvent

class AppWidgetSelectAct : BaseActivity() {

    companion object {
        @JvmField
        val EXTRA_TITLE: String = StringDecoder.decode("")

        /**
         * FLAG_ACTIVITY_NEW_TASK is required when the caller's Context is not an Activity, so
         * callers such as widget code can start this screen.
         */
        fun newIntent(
            context: Context,
            appWidgetId: Int,
            title: String
        ): Intent {
            return Intent(context, AppWidgetSelectAct::class.java)
                .putExtra(StringDecoder.decode(""), appWidgetId)
                .putExtra(StringDecoder.decode(""), title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * Holds -1 until the first intent is handled, and is then compared against each
     * WidgetAddedEvent id.
     */
    private var appWidgetId: Int = -1
    /**
     * Remembers the fragment now in flContainer so the next handleIntent can remove it first;
     * without this, repeated intents would stack fragments on top of each other.
     */
    private var currentFragment: BaseFragment? = null

    override fun getLayoutId(): Int = R.layout.activity_app_widget_select

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()

        // With no intent, the screen keeps its empty layout and appWidgetId stays -1.
        val intent = this.intent ?: return
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Once the widget for this id has been placed, return to the home screen.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetAddedEvent) {
        if (event.appWidgetId == appWidgetId) {
            val homeIntent = Intent(StringDecoder.decode(""))
            homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            homeIntent.addCategory(StringDecoder.decode(""))
            startActivity(homeIntent)
            // Finishing after startActivity means this screen does not stay behind the newly
            // started activity.
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null)
            return
        // Re-running handleIntent lets a reused instance switch to another widget id, replacing
        // the stored id, the title and the fragment.
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        val nl = EventTracker
        nl.track(StringDecoder.decode(""), nl.copy(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
        ))

        // A missing extra yields 0, not the field's initial -1.
        appWidgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
        var title = intent.getStringExtra(EXTRA_TITLE)
        if (title == null) {
            title = StringDecoder.decode("")
        }
        this.findViewById<TextView>(R.id.tvTitle).text = AspectRatioHelper.mapAlias(title)

        // The removal and the addition share one transaction, so commit applies them together.
        supportFragmentManager.beginTransaction().also { ft ->
            currentFragment?.let { ft.remove(it) }

            currentFragment =
                if (title == StringDecoder.decode("")) {
                    WidgetCategoryFragment().also {
                        it.categoryCode = StringDecoder.decode("")
                        it.superWidgetFlag = true
                        // The category fragment receives the widget id through selectedIndex.
                        it.selectedIndex = appWidgetId
                    }
                } else {
                    MyWidgetFragment().also {
                        it.setPageKey(title)
                        it.setWidgetId(appWidgetId)
                        // For every other title, the page keyed by the title opens directly in
                        // edit mode, bound to this widget id.
                        it.enterEditMode()
                    }
                }

            currentFragment?.let { ft.add(R.id.flContainer, it) }
            ft.commit()
        }
    }

    override fun initListeners() {
        super.initListeners()

        val act = this

        // Closing logs an event and finishes immediately, without waiting for a WidgetAddedEvent.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            val nl = EventTracker
            nl.track(StringDecoder.decode(""), nl.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            ))
            finish()
        }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            val nl = EventTracker
            nl.track(StringDecoder.decode(""), nl.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            ))
            WallpaperCourseLauncher.showNewWidget(act)
        }
    }

}
