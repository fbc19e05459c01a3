package com.dalritro.pipi.wallpaper.gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendRule
import server.waitFor

/** The interact tab's gravity list, from the backend to the preview of the tapped wallpaper. */
@RunWith(RobolectricTestRunner::class)
class GravityListTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aTapOnTheGravityListOpensThePreviewWithTheListAndItsPosition() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = GravityWallpaperFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView4D)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }

        // the list as it stands at the tap (its page number shares a hidden key, so loading more brings page 1 again)
        val shown = (list.adapter as GravityAdapter).data.map { it.id }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val next = shadowOf(host).nextStartedActivity
        val preview = Robolectric.buildActivity(GravityPreviewActivity::class.java, next).setup().get()
        assertEquals(listOf(1, 2), shown.take(2))
        assertEquals(shown, preview.beans.map { it.id })
    }
}
