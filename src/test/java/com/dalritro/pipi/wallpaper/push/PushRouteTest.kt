package com.dalritro.pipi.wallpaper.push

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.StringDecoder

/** A tapped push notification: the launcher hands its intent on to the page the message names. */
@RunWith(RobolectricTestRunner::class)
class PushRouteTest {

    /** The intent the custom notification's tap carries (PushNotificationCustomManager.setLaunchIntent). */
    private fun tap(message: String) = Intent()
        .putExtra(PushNotificationCustomManager.PUSH_FLAG_KEY, true)
        .putExtra(StringDecoder.decode(""), message)

    @Test
    fun tapOpensTheTargetPage() {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        PushNotificationCustomManager.startActivity(launcher, tap("""{"targetPage":2,"extra":"m-1"}"""))
        val daily = shadowOf(launcher).nextStartedActivity
        assertEquals(DayRecommendActivity::class.java.name, daily.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, daily.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertEquals("m-1", daily.getStringExtra(StringDecoder.decode("")))

        // a page the app does not know, or no readable message, opens the main screen
        PushNotificationCustomManager.startActivity(launcher, tap("""{"targetPage":9}"""))
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }
}
