package com.dalritro.pipi.wallpaper.pet

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import unnamed.LandingKV
import unnamed.PetRepository

/** The pet page lists the backend's pets and a tap opens that pet's page; there a user without VIP is asked for the reward ad first. */
@RunWith(RobolectricTestRunner::class)
class PetListTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    @After
    fun clearPreferences() {
        SPUtils.getInstance().clear()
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

    @Test
    fun aUserWithoutVipIsAskedForTheRewardAdBeforeThePetOpens() {
        PetRepository.loadCache(RuntimeEnvironment.getApplication())
        val pet = PetBean(id = 5)
        PetAnimLottie.values().forEach { PetRepository.getAnimationFile(pet, it).apply { parentFile?.mkdirs(); writeText("{}") } }
        PetDetailAct.setCurrentPet(pet)
        val activity = Robolectric.buildActivity(PetDetailAct::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.tvOpenPet).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.imgAuthor))
        assertFalse(LandingKV.getStore().getBoolean("5", false))
    }
}
