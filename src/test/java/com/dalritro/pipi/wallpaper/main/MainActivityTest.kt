package com.dalritro.pipi.wallpaper.main

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The main screen's state that push, widgets and the tab pages read to choose where to go. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun stateFollowsTheScreensLife() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(controller.get().isReady())
        assertTrue(MainActivity.isRunning() && MainActivity.isActive() && MainActivity.isShowing())
        controller.pause()
        assertFalse(MainActivity.isShowing())
        assertTrue(MainActivity.isRunning())
        controller.stop().destroy()
        assertFalse(MainActivity.isRunning())
    }
}
