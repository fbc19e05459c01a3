/*
 * Attaches HeaderBehavior to a 600-pixel-high header inside a CoordinatorLayout hosted by a
 * Robolectric activity, then drives it in two ways. The first test collapses and expands the
 * header with animation time advanced on the main looper, and checks the header's translation, the
 * collapsed flag and the listener calls. The second feeds raw touch events and nested flings to a
 * behavior built without attributes, and checks which fling speeds it takes.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dalritro.pipi.wallpaper.home.act.view.behavior.widget.NestedLinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The tag page's collapsing header: collapsing and opening it move the header and tell its listener. */
@RunWith(RobolectricTestRunner::class)
class HeaderBehaviorTest {
    @Test
    fun collapseAndExpandMoveTheHeaderAndTellTheListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = CoordinatorLayout(activity)
        val header = FrameLayout(activity)
        // Built with a context and no attributes, unlike the no-argument constructor in the second
        // test.
        val behavior = HeaderBehavior(activity, null)
        parent.addView(header, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600).apply {
            this.behavior = behavior
        })
        activity.setContentView(parent)
        // Lets the pending layout run, so the header is attached and laid out before the behavior
        // is driven.
        shadowOf(Looper.getMainLooper()).idle()
        // -300 is the furthest the header may move up, and the collapse below is expected to land
        // exactly on it.
        behavior.setMaxOffset(-300)
        val events = ArrayList<String>()
        behavior.setHeaderListener(object : HeaderBehavior.HeaderListener {
            override fun onExpand() {
                events.add("expand")
            }

            override fun onOffsetChanged(isFlingingDown: Boolean, offset: Int, type: Int) {}

            override fun onCollapse() {
                events.add("collapse")
            }
        })

        behavior.collapseHeader()
        // Advances the main looper's clock by a second so the collapse can finish moving before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(-300f, header.translationY)
        assertTrue(behavior.isHeaderCollapsed)
        // onOffsetChanged is left empty, so only collapse and expand are recorded, once each.
        assertEquals(listOf("collapse"), events)

        behavior.expandHeader()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0f, header.translationY)
        assertFalse(behavior.isHeaderCollapsed)
        assertEquals(listOf("collapse", "expand"), events)
    }

    @Test
    fun aHeaderBehaviorMadeInCodeTakesOnlyAFastFlingUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = CoordinatorLayout(activity)
        val header = FrameLayout(activity)
        val behavior = HeaderBehavior()
        parent.addView(header, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600).apply {
            this.behavior = behavior
        })
        activity.setContentView(parent)
        shadowOf(Looper.getMainLooper()).idle()
        // A press at y=500 followed by a move to y=300 is a 200-pixel upward drag seen by the
        // behavior.
        behavior.onInterceptTouchEvent(parent, header, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 500f, 0))
        behavior.onInterceptTouchEvent(parent, header, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0f, 300f, 0))
        val list = NestedLinearLayout(activity)
        // A fling velocity of 1 is refused and one of 5000 is taken, so only a fast fling reaches
        // the header.
        assertFalse(behavior.onNestedPreFling(parent, header, list, 0f, 1f))
        assertTrue(behavior.onNestedPreFling(parent, header, list, 0f, 5000f))
    }
}
