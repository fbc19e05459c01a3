package com.dalritro.pipi.wallpaper.pet

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendRule
import server.waitFor
import unnamed.AdPositions
import unnamed.AdReporter2
import unnamed.LandingKV
import unnamed.PetRepository
import android.os.SystemClock
import android.view.MotionEvent

/**
 * The pet page lists the backend's pets and a tap opens that pet's page; there a user without VIP watches the reward
 * ad first: the pet opens on the reward (not on the ad's load), and not at all when the ad fails.
 */
@RunWith(RobolectricTestRunner::class)
class PetListTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    @After
    fun clearPreferences() {
        AdReporter2.reportLaunch() // the last ad's time outlives the test and would hold back the next full-screen ad
    }

    @Test
    fun thePetPageListsPetsAndOpensTheTappedOne() {
        val activity = Robolectric.buildActivity(PetAct::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.petList)
        val adapter = list.adapter as PetListAdapter
        waitFor { adapter.data.isNotEmpty() }
        assertEquals(listOf(1, 2), adapter.data.map { it.id })

        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, 1)
        assertEquals(PetDetailAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(2, PetDetailAct.getCurrentPet()!!.id)
    }

    /** Opens pet [id]'s page and taps "open", then "play the ad" in the support dialog that asks for the reward ad. */
    private fun tapOpenAndPlayAd(id: Int) {
        PetRepository.loadCache(RuntimeEnvironment.getApplication())
        val pet = PetBean(id = id)
        PetAnimLottie.values().forEach { PetRepository.getAnimationFile(pet, it).apply { parentFile?.mkdirs(); writeText("{}") } }
        PetDetailAct.setCurrentPet(pet)
        val activity = Robolectric.buildActivity(PetDetailAct::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.tvOpenPet).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.imgAuthor))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llPlayAd).performClick()
    }

    private fun closeButton(view: View): Button? = when (view) {
        is Button -> view.takeIf { it.text == "Close" }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { closeButton(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aUserWithoutVipGetsThePetOnceTheRewardAdIsWatched() {
        tapOpenAndPlayAd(5)
        var close: Button? = null
        waitFor { close = ShadowDialog.getShownDialogs().firstNotNullOfOrNull { closeButton(it.window!!.decorView) }; close != null }
        assertFalse(LandingKV.getStore().getBoolean("5", false)) // loaded and shown: no reward yet
        close!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(LandingKV.getStore().getBoolean("5", false))
    }

    @Test
    fun aRewardAdThatFailsOpensNoPet() {
        AdPositions.reset()
        SPUtils.getInstance(RuntimeEnvironment.getApplication().packageName + "_store").clear()
        backend.server.stop() // no ad configuration can be fetched: the ad fails
        tapOpenAndPlayAd(6)
        var failed = false
        AdPositions.ensure { failed = true } // runs after the pet's ad request has had its answer
        waitFor { failed }
        assertFalse(LandingKV.getStore().getBoolean("6", false))
    }

    @Test
    fun aFloatingPetTakesThePressSoItsDragAndTapReachIt() {
        val pet = PetView4Float(RuntimeEnvironment.getApplication(), PetBean(id = 1))
        val now = SystemClock.uptimeMillis()
        // a view that lets the press go gets none of the moves or the lift that follow it
        assertTrue(pet.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0)))
    }
}
