/*
 * Tests the pinning of theme icons as shortcuts. In the queue test, ShortcutsManager gets two
 * AppInfoBeans and a registered receiver. Each pin the shadow ShortcutManager accepts is answered
 * with the broadcast the request carried, which makes the receiver pin the next bean. When the
 * queue is empty, one ShortcutsFinishedEvent reaches EventBus. Other tests check that
 * ShortcutsTransitAct finishes on an empty intent, that a custom row is pinned under its new
 * label, and that rebinding a row to an empty bean clears both name fields.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.drawable.ColorDrawable
import android.graphics.Bitmap
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickIconAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsTransitAct
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ShortcutsFinishedEvent

/** A theme's icons become pinned shortcuts one after another, each confirmed pin asking for the next. */
@RunWith(RobolectricTestRunner::class)
class ShortcutsTest {
    /**
     * Counts ShortcutsFinishedEvent deliveries; a queue of two icons must produce exactly one.
     */
    private var finished = 0

    @Subscribe
    fun onFinished(event: ShortcutsFinishedEvent) {
        finished++
    }

    @Test
    fun iconsArePinnedInTurnUntilTheQueueRunsOut() {
        val app = RuntimeEnvironment.getApplication()
        // Registered before the queue starts, so the finish event has a subscriber when it is
        // posted.
        EventBus.getDefault().register(this)
        // The receiver must be in place before the beans are handed over, since it is what moves
        // the queue on after each pin.
        ShortcutsManager.registerReceiver(app)
        // A ColorDrawable has no intrinsic size, so bounds of 48 by 48 give each icon an area to
        // draw; the packages differ by index, ending in app0 and app1.
        val icons = listOf("Camera", "Clock").mapIndexed { i, label ->
            AppInfoBean(label, "com.example.app$i", themeId = 1, icon = ColorDrawable(0xFF336699.toInt())).apply {
                (icon as ColorDrawable).setBounds(0, 0, 48, 48)
            }
        }
        // toMutableList hands over a copy, so the manager's queue is not the test's icons list.
        ShortcutsManager.replacePendingBeans(icons.toMutableList())
        // The host accepts each pin and answers with the broadcast the request carried; the receiver pins the next
        shadowOf(Looper.getMainLooper()).idle()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        // Compared as sets, so the order in which the two pins happened is not checked.
        assertEquals(setOf("Camera", "Clock"), shortcuts.pinnedShortcuts.map { it.shortLabel.toString() }.toSet())
        // Every pinned shortcut's intent targets ShortcutsTransitAct, not the app's own package.
        assertTrue(shortcuts.pinnedShortcuts.all { it.intent!!.component!!.className == ShortcutsTransitAct::class.java.name })
        assertEquals(1, finished)
        ShortcutsManager.unregisterReceiver(app)
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun theTrampolineClosesEvenWithoutATarget() {
        // An Intent with no extras gives the trampoline no target, and it must still finish.
        val act = Robolectric.buildActivity(ShortcutsTransitAct::class.java, Intent()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(act.isFinishing)
    }

    @Test
    fun aCustomIconRowIsPinnedUnderItsNewNameForTheChosenApp() {
        val app = RuntimeEnvironment.getApplication()
        val act = Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup().get()
        // addItem supplies the row at position 0 that the adapter calls below fill in.
        act.addItem()
        val adapter = act.findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).adapter as CustomizeQuickIconAdapter
        // what the app chooser, the picture picker and the rename dialog hand back for the first row
        adapter.onItemSelected(0, CustomizeQuickBean().apply {
            // The test app's own package is used so that the chosen app counts as installed.
            appPackName = app.packageName
            appName = "Wallpaper"
            appIcon = ColorDrawable(0xFF336699.toInt())
            themeAppIcon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)
        })
        // The rename replaces "Wallpaper", so the shortcut is expected under "Shop".
        adapter.onAppNameChanged(0, "Shop")
        act.findViewById<TextView>(R.id.customizeQuickIconConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pinned = app.getSystemService(ShortcutManager::class.java).pinnedShortcuts
        assertEquals(listOf("Shop"), pinned.map { it.shortLabel.toString() })
    }

    @Test
    fun aRowBoundAgainForAnEmptyItemKeepsNoNameOfTheRowBefore() {
        val act = Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView)
        val adapter = list.adapter as CustomizeQuickIconAdapter
        // The first bean has both names set and the second neither, so text left over from the
        // first bind would show as a stale name.
        adapter.setList(listOf(CustomizeQuickBean().apply { appName = "Camera"; themeAppName = "Photos" }, CustomizeQuickBean()))
        // A single holder is created from position 0's view type and bound for both positions.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1) // the row is recycled for the empty item
        // The empty bean must leave both fields at "", not "Camera" or "Photos" from the bind
        // before.
        assertEquals("", holder.itemView.findViewById<TextView>(R.id.originalAppName).text.toString())
        assertEquals("", holder.itemView.findViewById<TextView>(R.id.themeAppName).text.toString())
    }
}
