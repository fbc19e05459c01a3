/*
 * Builds each editor control and drives it the way a user would. AirConditionerView takes
 * background choices, an alpha and a state. IconColumnView steps its column count within its
 * bounds. WoodenFishTappingView and PicturePollingIntervalView write the user's pick into the
 * EditConfig object they were bound to and tell their listener. The interval control needs an
 * activity, because its choices appear in a dialog.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.Activity
import android.os.Looper
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.widget_new.custom_view.PicturePollingIntervalDialog
import com.dalritro.pipi.wallpaper.widget_new.custom_view.PicturePollingIntervalView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WoodenFishTappingView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The widget editor's controls and the air-conditioner preview they drive (customising a widget). */
@RunWith(RobolectricTestRunner::class)
class WidgetEditorControlsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun previewFollowsBackgroundAlphaAndState() {
        val view = AirConditionerView(context)
        val bg = view.findViewById<ImageView>(R.id.ivBg)

        view.updateBackground(BackgroundColorChoose.fromString("#FF0000"))
        // A colour choice is painted as the ImageView's background, and no image drawable is set.
        assertEquals(Color.RED, (bg.background as ColorDrawable).color)
        assertNull(bg.drawable)

        // A resource choice is set as the image instead.
        view.updateBackground(BackgroundColorChoose.fromResource(R.mipmap.ic_widget_creativity_air_conditioner_cold))
        assertTrue(bg.drawable != null)

        view.setBackgroundAlpha(40)
        // The alpha is a percentage of 255: 40 * 255 / 100 = 102.
        assertEquals(102, bg.imageAlpha)

        view.bindState(AirConditionerWidgetState(temperature = 18, windDirection = 0))
        assertEquals("18", view.findViewById<TextView>(R.id.tvTemperature).text.toString())
        // windDirection 0 hides the wind icon but keeps its space.
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.ivWindDirection).visibility)
        // With state false, the temperature text is hidden.
        view.bindState(AirConditionerWidgetState(state = false))
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.tvTemperature).visibility)
    }

    /** "None", a colour the code cannot parse and a photo that is not there all fall back to the widget's own background. */
    @Test
    fun unusableBackgroundChoicesFallBackToTheDefault() {
        val view = AirConditionerView(context)
        val bg = view.findViewById<ImageView>(R.id.ivBg)
        val photo = BackgroundColorChoose(1, 3).also { it.filePath = "/nowhere/photo.png" }
        // A colour is set first, so any background left over from it would fail the assertNull
        // below.
        view.updateBackground(BackgroundColorChoose.fromString("#00FF00"))
        for (choose in listOf(BackgroundColorChoose(0, -1), BackgroundColorChoose.fromString(""), photo)) {
            // A bitmap image is set before each choice, so the check proves that updateBackground
            // removed it.
            bg.setImageResource(R.mipmap.ic_widget_creativity_air_conditioner_hot)
            view.updateBackground(choose)
            assertFalse("type ${choose.type}: the widget's own (transparent) background", bg.drawable is BitmapDrawable)
            assertNull(bg.background)
        }
    }

    @Test
    fun iconColumnsStayWithinTheirBounds() {
        val view = IconColumnView(context)
        val seen = mutableListOf<Int>()
        view.listener = object : IconColumnView.IconColumnListener {
            override fun onColumnNumChanged(data: IconColumnNumBean) {
                seen += data.curNum
            }
        }
        // Bounds are 4 to 6, starting from 5. Three adds give 6 and then stop twice without a
        // callback. Four subtracts give 5 and 4 and then stop twice. The listener therefore sees
        // 6, 5, 4.
        view.update(IconColumnNumBean(curNum = 5, min = 4, max = 6))
        repeat(3) { view.findViewById<View>(R.id.tvAdd).performClick() }
        repeat(4) { view.findViewById<View>(R.id.tvSub).performClick() }
        assertEquals(listOf(6, 5, 4), seen)
        assertEquals("4", view.findViewById<TextView>(R.id.tvNum).text.toString())
    }

    @Test
    fun tappingMethodChoiceIsWrittenToTheConfig() {
        val view = WoodenFishTappingView(context)
        val config = EditConfig.WoodenFishTappingMethod(false)
        var auto: Boolean? = null
        view.listener = object : WoodenFishTappingView.OnAutoChangeListener {
            override fun onAutoChanged(auto2: Boolean) {
                auto = auto2
            }
        }
        view.update(config)
        // The tap both tells the listener and sets auto on the bound config.
        view.findViewById<RadioButton>(R.id.rbAuto).performClick()
        assertEquals(true, auto)
        assertTrue(config.auto)
    }

    /** The carousel's interval row: the choice made in its popup goes into the widget's config, the row and the listener. */
    @Test
    fun pollingIntervalIsPickedInItsPopup() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = PicturePollingIntervalView(activity)
        // The interval starts at 5 seconds, given in milliseconds.
        val config = EditConfig.PicturePollingInterval(5_000L)
        var told = 0
        view.listener = object : PicturePollingIntervalView.OnIntervalChangedListener {
            override fun onIntervalChanged() {
                told++
            }
        }
        view.setInterval(config)
        // A tap on the row opens the popup; idling the main looper lets it show.
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The fourth row of the popup's list is the one-minute choice. It sets 60,000 ms, shows
        // ONE_MINUTE's name in the row and tells the listener once.
        ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.llInterval).getChildAt(3).performClick()
        assertEquals(60_000L, config.interval)
        assertEquals(PicturePollingIntervalDialog.PollingIntervalEnum.ONE_MINUTE.enumName, view.findViewById<TextView>(R.id.tvInterval).text.toString())
        assertEquals(1, told)
    }
}
