/*
 * Opens ThemeDetailAct with a theme id extra and waits until themeBean is loaded from BackendRule.
 * It then checks the text fields and where each button leads. Started activities are read from the
 * shadow rather than launched, except the preview, which is built from the captured intent so its
 * extras can be checked. Theme "1" is handled as free and "2" as VIP, which changes what tvSet
 * does.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendRule
import server.waitFor

/** The theme detail screen, started as the theme list starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ThemeDetailTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun detailLoadsTheThemeAndOpensItsPreview() {
        // The id goes in as a string, under the key the activity itself exposes.
        val intent = Intent(RuntimeEnvironment.getApplication(), ThemeDetailAct::class.java)
            .putExtra(ThemeDetailAct.getThemeIdKey(), "2")
        val act = Robolectric.buildActivity(ThemeDetailAct::class.java, intent).setup().get()
        // themeBean becomes non-null once loading finishes, and the views are read only after
        // that.
        waitFor { act.themeBean != null }
        assertEquals("Night city", act.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Bo", act.findViewById<TextView>(R.id.tvAuthor).text.toString())

        act.findViewById<TextView>(R.id.tvPreview).performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(ThemePreViewAct::class.java.name, next.component!!.className)
        // Building the preview from the captured intent checks that the extras the detail wrote
        // can be read on the other side.
        val preview = Robolectric.buildActivity(ThemePreViewAct::class.java, next).setup().get()
        // Both the theme's wallpaper URL and its id 2 are carried by the intent.
        assertEquals("asset://wallpaper/8.png", preview.wallpaperBean!!.wpUrl)
        assertEquals(2L, preview.themeBean!!.id)
    }

    /**
     * Each call builds a fresh activity for the given id, so the free and VIP checks do not share
     * state.
     */
    private fun open(themeId: String): ThemeDetailAct {
        val intent = Intent(RuntimeEnvironment.getApplication(), ThemeDetailAct::class.java)
            .putExtra(ThemeDetailAct.getThemeIdKey(), themeId)
        val act = Robolectric.buildActivity(ThemeDetailAct::class.java, intent).setup().get()
        waitFor { act.themeBean != null }
        return act
    }

    @Test
    fun applyOpensTheSetScreenAndAVipThemeOpensTheUpsellWhileUnpaid() {
        val free = open("1")
        free.findViewById<TextView>(R.id.tvSet).performClick()
        val next = shadowOf(free).nextStartedActivity
        assertEquals(ThemeSetAct::class.java.name, next.component!!.className)
        // The whole ThemeBean is passed as a Serializable extra under getBeanExtraKey().
        assertEquals(1L, (next.getSerializableExtra(ThemeDetailAct.getBeanExtraKey()) as ThemeBean).id)

        val vip = open("2")
        vip.findViewById<TextView>(R.id.tvSet).performClick()
        // For the unpaid VIP theme no activity is started, and a dialog holding tvGrantVip is
        // shown instead.
        assertNull(shadowOf(vip).nextStartedActivity)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvGrantVip))
    }
}
