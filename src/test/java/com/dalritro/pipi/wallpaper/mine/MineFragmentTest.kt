/*
 * Hosts MineFragment in a minimal activity and checks where its entries lead and how its nickname
 * follows the cached user. open() builds the Host activity and commits the fragment synchronously,
 * so its view exists when the test reads it. close() destroys the host and clears the user cache
 * after each test. A user set in AppManager before open() shows as the nickname, and a sign-out
 * confirmed in SettingsActivity clears both the name and the cache.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.BackendRule
import unnamed.Settings2

/** The Mine tab: its entries open their screens; the signed-in user's nickname shows until a sign-out in the settings. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    @get:Rule
    val backend = BackendRule()
    private lateinit var host: ActivityController<Host>
    private lateinit var mine: MineFragment

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The container's id is R.id.tvMineName plus one, and open() adds the fragment under
            // that same id.
            setContentView(FrameLayout(this).apply { id = R.id.tvMineName + 1 })
        }
    }

    private fun open() {
        // the app's keys are hidden strings ("" here): clear what other tests stored under them
        host = Robolectric.buildActivity(Host::class.java).setup()
        mine = MineFragment()
        // commitNow adds the fragment at once, so requireView works right after open().
        host.get().supportFragmentManager.beginTransaction().add(R.id.tvMineName + 1, mine).commitNow()
    }

    @After
    fun close() {
        host.destroy()
        AppManager.setUserCache(null)
    }

    @Test
    fun theEntriesOpenTheirScreens() {
        open()
        // Each tap pops the next started intent, so every assertion checks the screen its own
        // entry opened; the collect and download entries both go to WallPaperListActivity.
        fun tap(id: Int) = mine.requireView().findViewById<View>(id).performClick().let { shadowOf(host.get()).nextStartedActivity }
        assertEquals(WallPaperListActivity::class.java.name, tap(R.id.tvMineCollect).component!!.className)
        assertEquals(WallPaperListActivity::class.java.name, tap(R.id.tvMineDownload).component!!.className)
        assertEquals(MyAttentionSubjectAct::class.java.name, tap(R.id.tvMineAttention).component!!.className)
        assertEquals(SettingsActivity::class.java.name, tap(R.id.imgMineSet).component!!.className)
        assertEquals(HasSetHistoryActivity::class.java.name, tap(R.id.clMineHistory).component!!.className)
    }

    @Test
    fun theNicknameShowsUntilASignOutInTheSettings() {
        // The nickname is taken from the endpoint's host field of the Settings2 cached here, so it
        // is set before open().
        AppManager.setUserCache(Settings2(endpoint = Settings2.Endpoint(host = "Ann")))
        open()
        val name = mine.requireView().findViewById<TextView>(R.id.tvMineName)
        assertEquals("Ann", name.text.toString())

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<TextView>(R.id.tvSettingQuit).performClick()
        // tvRight confirms the sign-out in the dialog; idling the looper then lets the fragment's
        // name update before it is read.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewById<TextView>(R.id.tvRight).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", name.text.toString())
        assertFalse(AppManager.hasUserCache())
    }
}
