package com.dalritro.pipi.wallpaper.mine

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.mine.userinfo.AgeDialog
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import unnamed.AgeSelectListener
import unnamed.AppConfig
import unnamed.DialogHelper

/** The age dialog sends the age picked (the first until another is tapped) to the backend and hands it back once the backend has it. */
@RunWith(RobolectricTestRunner::class)
class AgeDialogTest {
    private lateinit var server: BackendServer
    private val picked = mutableListOf<String?>()

    @Before
    fun start() {
        AppConfig.init(RuntimeEnvironment.getApplication())
        server = BackendServer.start()
        System.setProperty(NetConfigHelper.SERVER_PROPERTY, server.url())
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(NetConfigHelper.SERVER_PROPERTY)
    }

    private fun confirm() {
        val before = picked.size
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = AgeDialog(activity, arrayListOf("18-24", "25-30", "31-40"), object : AgeSelectListener {
            override fun onSelected(age: String?) {
                picked += age
            }
        })
        DialogHelper.DialogBuilder(activity).asCustom(dialog).show()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, dialog.findViewById<RecyclerView>(R.id.ageRecyclerView)!!.adapter!!.itemCount)
        dialog.findViewById<TextView>(R.id.confirm)!!.performClick()
        val end = System.currentTimeMillis() + 10_000
        while (picked.size == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun thePickedAgeIsSentAndHandedBackAndAFailedSendHandsBackNone() {
        // the first age is picked until another is tapped
        confirm()
        assertEquals(listOf<String?>("18-24"), picked)

        server.stop()
        confirm()
        assertEquals(listOf("18-24", null), picked)
        server = BackendServer.start()
    }
}
