package com.dalritro.pipi.wallpaper.landing

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendRule
import server.waitFor

/** The interact tab's landing list, from the backend to the preview of its category. */
@RunWith(RobolectricTestRunner::class)
class LandingListTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aTapOnTheLandingListOpensThePreviewOnThatCategory() {
        val category = CategoryBean().apply { code = "sea" }
        val next = tapUnshownListItem({ LandingItemFragment(category) }, R.id.recyclerViewLandingItem, 1)
        val preview = Robolectric.buildActivity(LandingPreviewActivity::class.java, next).setup().get()
        assertEquals(listOf(1, 2), preview.beans.map { it.id })
        assertEquals("sea", LandingPreviewActivity.launcher.getCurrentCategory()!!.code)
    }
}

/** Hosts the page [make] builds in an activity that is never shown (the cells' placeholder colours are hidden strings
 * that Color.parseColor refuses, so no cell may be laid out), waits for its list [listId] from the backend, hands a tap
 * on [position] to the list's own click listener and answers the intent that the tap started. */
internal fun tapUnshownListItem(make: () -> Fragment, listId: Int, position: Int): Intent {
    mainApplicationOverTestApp()
    val host = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
    val page = make()
    host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
    val list = page.requireView().findViewById<RecyclerView>(listId)
    val adapter = list.adapter as BaseQuickAdapter<*, *>
    waitFor { adapter.data.size > position }
    adapter.getOnItemClickListener()!!.onItemClick(adapter, list, position)
    return shadowOf(host).nextStartedActivity
}

/** The lists' adapters find their cache folder through MainApplication, as in the app; the tests run on the plain
 * Application, so a MainApplication over its context stands where the app's onCreate puts itself. */
internal fun mainApplicationOverTestApp() {
    val app = MainApplication()
    ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        .apply { isAccessible = true }.invoke(app, RuntimeEnvironment.getApplication())
    MainApplication.instance = app
}
