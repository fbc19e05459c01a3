/*
 * Exercises the sound list page inside a plain FragmentActivity. openPage adds a SoundListFragment
 * for one category and waits for its adapter to fill from BackendRule. Clicks go straight to the
 * adapter's listeners, and the SoundVM taken from the activity's ViewModelProvider shows the
 * effect of each click. The second test slows ShadowMediaPlayer's preparation and makes
 * invalid-state calls assert, so two quick play taps in the set dialog must not drive the player
 * out of order.
 */
package com.dalritro.pipi.wallpaper.sound

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.sound.enums.PlaybackState
import com.dalritro.pipi.wallpaper.sound.list.SoundListFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendRule
import server.waitFor
import android.view.View
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The sound page: a tab lists its category's sounds from the backend stand-in; a tap plays, a second pauses, and the
 * set button opens the sound's set dialog.
 */
@RunWith(RobolectricTestRunner::class)
class SoundListTest {
    @get:Rule
    val backend = BackendRule()

    /** Opens the nature tab's page in [activity] once its sounds are listed. */
    private fun openPage(activity: FragmentActivity): Pair<RecyclerView, SoundListFragment.SoundListAdapter> {
        val page = SoundListFragment.newInstance("Nature", "1")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rcvList)
        // The cast fails if the fragment sets any other adapter type.
        val adapter = list.adapter as SoundListFragment.SoundListAdapter
        waitFor { adapter.data.isNotEmpty() }
        return list to adapter
    }

    @Test
    fun aTabListsItsSoundsATapPlaysThenPausesAndSetOpensTheDialog() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (list, adapter) = openPage(activity)
        assertEquals(listOf("Rain", "Birds"), adapter.data.map { it.name })

        // An activity-scoped provider returns the SoundVM already stored there if the fragment
        // created one, so state changed by the clicks is visible here.
        val model = ViewModelProvider(activity, ViewModelProvider.NewInstanceFactory()).get(SoundVM::class.java)
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, 1)
        assertEquals("Birds", model.currentBeanData().value!!.name)
        assertEquals(PlaybackState.PLAYING, model.playbackStateData().value)
        // A second click on the same position is expected to move playback from PLAYING to PAUSED
        // rather than restart it.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, 1)
        assertEquals(PlaybackState.PAUSED, model.playbackStateData().value)

        // A child click on position 0 opens the set dialog for Rain; idling lets the dialog show
        // before its name is read.
        adapter.getOnItemChildClickListener()!!.onItemChildClick(adapter, list, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Rain", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun aSecondPlayTapWhileTheSoundIsStillPreparingWaitsForIt() {
        // The 3000 is the sound's duration in milliseconds; the one-second idle below outlasts the
        // 500 ms preparation.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 500) } // the sound takes half a second to prepare
        // With ASSERT, any MediaPlayer call made in a state that does not allow it throws, so a
        // start before preparation ends fails the test.
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.ASSERT }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (list, adapter) = openPage(activity)
        adapter.getOnItemChildClickListener()!!.onItemChildClick(adapter, list, 0)
        shadowOf(Looper.getMainLooper()).idle()

        val play = ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivPlay)
        play.performClick()
        play.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After preparation, the button is expected to stay selected despite the second tap.
        assertTrue(play.isSelected)
    }
}
