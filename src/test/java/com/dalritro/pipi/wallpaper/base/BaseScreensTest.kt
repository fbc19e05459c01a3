package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {

    // No screen built on these bases compiles yet without the other foundation parts, so the test screens are small
    class HookActivity : BaseActivity() {
        val calls = mutableListOf<String>()
        override fun getLayoutId() = R.layout.activity_null_icon
        override fun initView() { calls += "initView:" + (findViewById<ViewGroup>(android.R.id.content)!!.childCount) }
        override fun initListener() { calls += "initListener" }
        override fun bindListeners() { calls += "bindListeners" }
        override fun initData() { calls += "initData" }
        override fun loadData() { calls += "loadData" }
    }

    class HookFragment : BaseFragment() {
        val calls = mutableListOf<String>()
        override fun getLayoutId() = R.layout.dialog_loading
        override fun initViews() { calls += "initViews:" + (view?.findViewById<android.view.View>(R.id.tvProgress) != null) }
        override fun initListeners() { calls += "initListeners" }
        override fun initData() { calls += "initData" }
        override fun loadData() { calls += "loadData" }
    }

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.tvProgress + 1 })
        }
    }

    @Test
    fun screenOpensWithItsLayoutAndRunsItsHooksInOrder() {
        val controller = Robolectric.buildActivity(HookActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(listOf("initData", "initView:1", "initListener", "bindListeners", "loadData"), activity.calls)
        assertTrue(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) is FrameLayout)
        assertSame(activity, BaseActivity.topActivity)

        activity.retry()
        assertEquals("loadData", activity.calls.last())

        controller.destroy()
        assertFalse(BaseActivity.activityStack.contains(activity))
    }

    @Test
    fun fragmentShowsInsideItsHost() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = HookFragment()
        host.supportFragmentManager.beginTransaction().add(R.id.tvProgress + 1, fragment).commitNow()
        assertEquals(listOf("initData", "initViews:true", "initListeners", "loadData"), fragment.calls)
        assertSame(host.findViewById<ViewGroup>(R.id.tvProgress + 1)!!.getChildAt(0), fragment.view)
        assertSame(fragment.findCachedView(R.id.tvProgress), fragment.requireView().findViewById(R.id.tvProgress))
    }
}
