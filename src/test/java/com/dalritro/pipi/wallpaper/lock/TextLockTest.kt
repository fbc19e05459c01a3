/*
 * Covers the text lock from several sides under Robolectric: drawing, confirming and unlocking a
 * pattern on TextLockerView with made-up touch events, and editing a cell's text through its
 * dialog. It also covers TextLockService's overlay and binding, the list-to-detail path, the
 * reward ad on the set page and the forgotten-pattern reset. Views without a parent are sized by
 * hand with measure and layout, so that touch coordinates land on known cells. Listener states
 * collect in a shared list, and the ad tests clear the preference store and report a launch before
 * they end.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.Rule
import server.BackendRule
import server.tapFirstItem
import server.waitFor
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory
import android.widget.EditText
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class TextLockTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Lock state changes in arrival order; JUnit makes a new instance per test, so each test
     * starts with an empty list.
     */
    private val states = ArrayList<LockViewState>()

    /**
     * Exact measure specs followed by layout at the origin give a view with no parent a fixed w by
     * h size.
     */
    private fun sized(view: View, w: Int, h: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, w, h)
    }

    /** Draws a line through the given cells (index 0..8, three a row) of a lock view. */
    private fun draw(lock: TextLockerView, vararg cells: Int) {
        // Each side is split into 8 units, and a cell's centre sits at 1, 4 or 7 units; on 800
        // pixels, cell 5 (column 2, row 1) is touched at x=700, y=400.
        val unitX = lock.width / 8f
        val unitY = lock.height / 8f
        // Every event shares one down time, because only the positions matter to the lock.
        val t = SystemClock.uptimeMillis()
        cells.forEachIndexed { i, c ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, unitX * (c % 3 * 3 + 1), unitY * (c / 3 * 3 + 1), 0))
        }
        val last = cells.last()
        // The release at the last cell ends the line.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, unitX * (last % 3 * 3 + 1), unitY * (last / 3 * 3 + 1), 0))
    }

    @Test
    fun patternSetTwiceThenOnlyTheRightOneUnlocks() {
        val context = RuntimeEnvironment.getApplication()
        val setter = TextLockerView(context)
        sized(setter, 800, 800)
        setter.setLockViewStateChangeListener { states.add(it) }
        setter.setMode(LockViewMode.DRAW_LINE)
        // The first line sets the pattern, a different second line is rejected, and repeating the
        // first one confirms it.
        draw(setter, 0, 1, 2, 5)
        draw(setter, 0, 3, 6)
        draw(setter, 0, 1, 2, 5)
        assertEquals(listOf(LockViewState.FINISH_DRAW_LINE_FOR_FIRST, LockViewState.ERROR_DRAW_LINE_FOR_SECOND,
            LockViewState.FINISH_DRAW_LINE_FOR_SECOND), states)

        // the overlay's view: UnLockView puts its lock in unlock mode
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val unlock = UnLockView(activity)
        activity.setContentView(unlock)
        shadowOf(Looper.getMainLooper()).idle()
        val lock = unlock.findViewById<TextLockerView>(R.id.textLockView)
        assertEquals(LockViewMode.UNLOCK, lock.curMode)
        states.clear()
        lock.setLockViewStateChangeListener { states.add(it) }
        draw(lock, 0, 1, 2)
        draw(lock, 0, 1, 2, 5)
        assertEquals(listOf(LockViewState.ERROR_UNLOCK, LockViewState.FINISH_UNLOCK), states)
    }

    @Test
    fun tappedCellTakesTheTypedText() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val lock = TextLockerView(activity)
        activity.setContentView(lock)
        shadowOf(Looper.getMainLooper()).idle()
        lock.setLockViewStateChangeListener { states.add(it) }
        // A single touch on cell 4, the centre, counts as a tap and opens the text dialog.
        draw(lock, 4)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edtLockDialog).setText("Cat")
        dialog.findViewById<TextView>(R.id.tvLockDialog).performClick()
        assertEquals(listOf(LockViewState.CLICK_TEXT_CELL, LockViewState.CELL_TEXT_CHANGE), states)
        // CellFactory's text list is indexed like the cells, so the tapped cell 4 holds the new
        // text.
        assertEquals("Cat", CellFactory.getTextList()[4])
    }

    @Test
    fun lockThatCouldNotBeShownStaysHidden() {
        // the overlay window cannot be added (here: its service name is a hidden string): the lock is not left
        // "showing", so it is tried again on the next locked app, and the service stops cleanly
        val controller = Robolectric.buildService(TextLockService::class.java).create()
        // The binder returned by onBind is cast to TextLockBinder, whose showLock and isHidden the
        // test uses.
        val binder = controller.get().onBind(android.content.Intent()) as TextLockService.TextLockBinder
        binder.showLock()
        org.junit.Assert.assertTrue(binder.isHidden)
        // The service has to be destroyed without throwing after the failed show.
        controller.destroy()
    }

    @Test
    fun listedWallpaperOpensTheDetailToSetALock() {
        val activity = Robolectric.buildActivity(TextLockMainActivity::class.java).setup().get()
        tapFirstItem(activity.findViewById(R.id.textLockRecycler))
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        // The target-scene extra tells the detail page to continue into setting a text lock.
        assertEquals(DetailPresenter.TargetScene.SET_TEXT_LOCK, detail.getSerializableExtra(DetailActivity.EXTRA_TARGET_SCENE))
    }

    @Test
    fun setLockIsSavedAndItsServiceBound() {
        // the end of the detail page's flow, once the permissions are granted and the video is downloaded
        val app = RuntimeEnvironment.getApplication()
        val binder = Robolectric.setupService(TextLockService::class.java).onBind(android.content.Intent())
        // Makes bindService to TextLockService hand back the binder of the service that was set up
        // above.
        shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, TextLockService::class.java), binder)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        TextLockManager.openTextLockFunction(activity, com.dalritro.pipi.wallpaper.home.bean.WallPaperBean().apply { id = 42 })
        shadowOf(Looper.getMainLooper()).idle()
        // assertSame checks that the manager holds this very binder through its reference.
        org.junit.Assert.assertSame(binder, TextLockManager.getBinderReference()!!.get())
        assertEquals(42, TextLockManager.getCachedBean()!!.id)
        org.junit.Assert.assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * Depth-first search for the first Button labelled "Close" in a view tree.
     */
    private fun close(view: View): View? = when (view) {
        is android.widget.Button -> view.takeIf { it.text == "Close" }
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { close(view.getChildAt(it)) }
        else -> null
    }

    // an unpaid user in payment mode with the apps chosen, on the lock's set page
    private fun shownLockView(): LockView {
        // Starts from an empty store with payment switched on, so the set button takes the
        // reward-ad path.
        com.blankj.utilcode.util.SPUtils.getInstance().clear()
        com.blankj.utilcode.util.SPUtils.getInstance().put("payment_enabled", true)
        TextLockManager.setLockedApps(arrayListOf(com.dalritro.pipi.wallpaper.theme.AppInfoBean("Chat", "com.example.chat")))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val lockView = LockView(activity).setActivity(activity).setBean(com.dalritro.pipi.wallpaper.home.bean.WallPaperBean().apply { id = 42 })
        activity.setContentView(lockView)
        shadowOf(Looper.getMainLooper()).idle()
        return lockView
    }

    @Test
    fun theSetButtonGoesOnToThePatternOnceTheRewardAdIsWatched() {
        // the reward ad is shown, and its reward opens the pattern
        val lockView = shownLockView()
        val lock = lockView.findViewById<TextLockerView>(R.id.textLockView)
        lockView.findViewById<View>(R.id.tvSet).performClick()

        var closeButton: View? = null
        // The ad dialog comes up asynchronously, so this retries until a shown dialog holds a
        // Close button.
        waitFor { closeButton = ShadowDialog.getShownDialogs().firstNotNullOfOrNull { close(it.window!!.decorView) }; closeButton != null }
        // While the ad is up, the lock is still in text-input mode.
        assertEquals(LockViewMode.INPUT_TEXT, lock.curMode)
        closeButton!!.performClick() // watched to the end: the reward
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LockViewMode.DRAW_LINE, lock.curMode)
        // Clears the stored flags so they do not reach later tests.
        com.blankj.utilcode.util.SPUtils.getInstance().clear()
        unnamed.AdReporter2.reportLaunch() // the last ad's time outlives the test and would hold back the next full-screen ad
    }

    @Test
    fun aWatchedRewardAdSetsTheLockOnce() {
        // as above, with the guide seen once the ad is up (every hidden key reads the last value stored under ""): the
        // reward sets the lock, which first asks for the permissions
        val lockView = shownLockView()
        lockView.findViewById<View>(R.id.tvSet).performClick()
        var closeButton: View? = null
        waitFor { closeButton = ShadowDialog.getShownDialogs().firstNotNullOfOrNull { close(it.window!!.decorView) }; closeButton != null }
        com.blankj.utilcode.util.SPUtils.getInstance().put("", true)
        closeButton!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one shown dialog holds the float-permission view, so the permission request
        // appears once and is not doubled.
        assertEquals(1, ShadowDialog.getShownDialogs().count { (it.window!!.decorView as android.view.ViewGroup).findViewById<View>(R.id.tvFloatPermission) != null })
        com.blankj.utilcode.util.SPUtils.getInstance().clear()
        unnamed.AdReporter2.reportLaunch()
    }

    @Test
    fun forgottenPatternNeedsTheSavedAnswer() {
        // the answer saved with the lock (PwdProtectDialog), then the reset page asks for it: a wrong one does not pass
        TextLockManager.saveTextLockRecord(com.dalritro.pipi.wallpaper.lock.secret.IssuesEnum.issues_1.key, "Rex")
        val activity = Robolectric.buildActivity(TextLockResetAct::class.java).setup().get()
        activity.findViewById<View>(R.id.tvNextSet).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // "Max" differs from the saved answer.
        dialog.findViewById<EditText>(R.id.answer).setText("Max")
        dialog.findViewById<View>(R.id.confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The lock stays in text-input mode and the dialog stays open, so the wrong answer does
        // not move the reset on.
        assertEquals(LockViewMode.INPUT_TEXT, activity.findViewById<TextLockerView>(R.id.textLockView).curMode)
        org.junit.Assert.assertTrue(dialog.isShowing)
        // getStoredScene still gives back the saved answer, so the wrong attempt did not overwrite
        // it.
        assertEquals("Rex", TextLockManager.getStoredScene())
    }
}
