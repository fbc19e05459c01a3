package com.dalritro.pipi.wallpaper.pet

import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendRule
import server.waitFor

/** The pet page lists the backend's pets; a tap opens that pet's page. */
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
}
