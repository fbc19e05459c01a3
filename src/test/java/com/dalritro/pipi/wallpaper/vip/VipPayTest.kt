/*
 * Robolectric tests of the VIP purchase popups and the checks around them: the pay popups, the
 * agreement dialog for auto-renewing products, the AB switch behind it, the router's choice of
 * paywall, the launch paywall's exit, and the free-chance counter. Every test hosts its popups on
 * a fresh plain Activity made in start and runs under BackendRule. Some tests stop that rule's
 * server and later call before() to set it up again. Popups the code opens by itself are found
 * through ShadowDialog.getLatestDialog, results fed by the network are polled with waitFor, and
 * timed UI is advanced by idling the main Looper.
 */
package com.dalritro.pipi.wallpaper.vip

import android.app.Activity
import android.view.View
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendRule
import server.waitFor
import unnamed.AbTestManager
import unnamed.AdPositions
import unnamed.AdReporter2
import unnamed.DialogHelper
import unnamed.IntPairCallback
import unnamed.VipPayHelper
import unnamed.VipRouter
import java.util.concurrent.TimeUnit

/** The VIP pay popups and the rules before a payment, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class VipPayTest {
    @get:Rule
    val backend = BackendRule()
    private lateinit var activity: Activity

    @Before
    fun start() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun thePayPopupOffersTheBackendsProductAndClosingLeavesVipOff() {
        val results = ArrayList<Int>()
        // The callback appends each result code the dialog reports, so the list shows both the
        // order and the count of results.
        val dialog = NewOpenVipDialog.Builder(activity).setEventHelper(EventHelper()).setCallback { results += it }.build()
        DialogHelper.DialogBuilder(activity).asCustom(dialog).show()
        val price = dialog.findViewById<TextView>(R.id.tvPrice)
        // The price text stays empty until the product arrives, after which it reads "VIP month
        // 12".
        waitFor { price.text.isNotEmpty() }
        assertEquals("VIP month 12", price.text.toString())
        dialog.findViewById<TextView>(R.id.tvGrantVip).performClick()
        dialog.findViewById<ImageView>(R.id.imgClose).performClick()
        // A tap on grant followed by close must report exactly one result, RESULT_CLOSED. The
        // grant tap adds nothing, and VIP stays off.
        assertEquals(listOf(NewOpenVipDialog.RESULT_CLOSED), results)
        assertFalse(AppManager.hasAnyPaidAccess())
    }

    @Test
    fun theSinglePayPopupGoesOnToPayOrToVipOrAnswersAFailure() {
        val answers = ArrayList<String>()
        // popup() builds and shows a fresh dialog on each call, so each of the three taps below
        // lands on its own popup while all three share the answers list: onSuccess adds "paid",
        // onFailure adds "failed", the plain callback adds "vip".
        fun popup() = SinglePayDialog(activity, SinglePayDialog.Scene.WALLPAPER, EventHelper(), object : IntPairCallback<Int, Int> {
            override fun onSuccess(data: Int) {
                answers += "paid"
            }

            override fun onFailure(error: Int) {
                answers += "failed"
            }
        }).apply { setCallback { answers += "vip" } }.also { DialogHelper.DialogBuilder(activity).asCustom(it).show() }

        popup().findViewById<ImageView>(R.id.imgClose).performClick()
        popup().findViewById<TextView>(R.id.tvOpenVip).performClick()
        popup().findViewById<TextView>(R.id.tvPay).performClick()
        // Close gives "failed" and open-VIP gives "vip". The pay tap adds no answer; it opens the
        // dialog holding llPay instead. So answers must be exactly ["failed", "vip"].
        assertEquals(listOf("failed", "vip"), answers)
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.findViewById<android.view.View>(R.id.llPay) != null)
    }

    @Test
    fun anUntickedAgreementStopsAnAutoRenewedPurchaseUntilAgreed() {
        val box = CheckBox(activity)
        val product = VipProductBean().apply { showGoodsId = "vip-auto"; signType = 1 }
        // With this product and an unticked box, checkIsAgreeProxy4Auto must show the agreement
        // dialog rather than go on to pay.
        PayManager.checkIsAgreeProxy4Auto(VipPayHelper(activity, product).apply { agreementBox = box })
        val agree = ShadowDialog.getLatestDialog().window!!.decorView.findViewById<TextView>(R.id.tvAgree)
        assertFalse(agree.isEnabled)
        assertFalse(box.isChecked)
        // Agree stays disabled until 3 seconds of main-looper time pass. Only then does a tap on
        // it tick the box.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertTrue(agree.isEnabled)
        agree.performClick()
        assertTrue(box.isChecked)
    }

    @Test
    fun theAgreementSwitchReadsTheBackendsValueOnceFetched() {
        // Before any fetch, the switch for index 0 reads false. After PiPiABManager's fetch it
        // reads true for 0 and false for 1.
        assertFalse(AbTestManager.getAbValue(ABType.CHECK_IS_AGREE_PROXY, 0))
        var fetched = false
        PiPiABManager.fetchAB(PiPiABEnum.All) { fetched = it }
        waitFor { fetched }
        assertTrue(AbTestManager.getAbValue(ABType.CHECK_IS_AGREE_PROXY, 0))
        assertFalse(AbTestManager.getAbValue(ABType.CHECK_IS_AGREE_PROXY, 1))
        assertTrue(PayManager.isAutoRenewProduct(VipProductBean().apply { commodityProperty = "" }))
    }

    @Test
    fun anAbCheckForACodeTheBackendDoesNotListAnswersNoInsteadOfAskingAgain() {
        var answer: Boolean? = null
        PiPiABManager.verificationAB(PiPiABEnum.All, "0") { answer = it }
        waitFor { answer != null }
        // The reflective clear that follows empties PiPiABManager's private beanCache, so the
        // answer cached here does not carry into later tests.
        assertEquals(false, answer)
        (PiPiABManager::class.java.getDeclaredField("beanCache").apply { isAccessible = true }.get(PiPiABManager) as MutableMap<*, *>).clear()
    }

    @Test
    fun theMainPaywallOpensFromTheRouterAndClosesWithoutVip() {
        // the backend's products would bind with the hidden colours (Color.parseColor("")), so none is fetched here
        backend.server.stop()
        VipRouter.openVipPage(activity, EventHelper())
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(GrantVipAct::class.java.name, opened.component!!.className)
        // The controller is kept so that the page can be destroyed at the end of the test.
        val controller = Robolectric.buildActivity(GrantVipAct::class.java, opened).setup()
        val page = controller.get()
        // no product is shown yet, so a tap on pay buys nothing
        page.findViewById<TextView>(R.id.tvVipGrant).performClick()
        page.findViewById<ImageView>(R.id.imgClose).performClick()
        // Closing must finish the page, and the earlier pay tap must have granted nothing.
        assertTrue(page.isFinishing)
        assertFalse(AppManager.hasAnyPaidAccess())
        controller.destroy()
        // Runs the rule's setup again, starting afresh the server that was stopped at the top of
        // this test.
        backend.before()
    }

    @Test
    fun withPaymentModeOnTheRouterOpensTheNaturePaywall() {
        // With payment_enabled set, the same router call must open NatureGrantVipAct instead of
        // GrantVipAct.
        SPUtils.getInstance().put("payment_enabled", true)
        VipRouter.openVipPage(activity, EventHelper())
        assertEquals(NatureGrantVipAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * Depth-first search for the first Button in a view tree. A Button is returned as is, a
     * group's children are searched in order, and any other view yields null.
     */
    private fun button(view: View): View? = when (view) {
        is android.widget.Button -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { button(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theLaunchPaywallClosesThroughItsExitAdToTheMainScreen() {
        // Clears ad-position state left by earlier tests before the launch is reported.
        AdPositions.reset()
        AdReporter2.reportLaunch() // as the app's start does: an earlier test's full-screen ad would hold this one back
        GrantVipForLaunchAct.launch(activity, EventHelper())
        val page = Robolectric.buildActivity(GrantVipForLaunchAct::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        page.findViewById<View>(R.id.imgClose).performClick()
        val ad = page.findViewById<android.view.ViewGroup>(R.id.flLaunch4Ad)
        // Closing the launch paywall fills flLaunch4Ad with an exit ad. Its first button is tapped
        // once the ad shows it, and that tap must start MainActivity and finish the paywall.
        waitFor { button(ad) != null }
        button(ad)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun aFreeChanceOpensOnlyOnceTheRewardAdsReachTheCount() {
        // With an unlock count of 3, for example, recording 2 for "w1" leaves it locked and
        // recording 3 opens it. "w2" has no record and stays locked.
        val count = FreeVipHelper.getAdUnlockCount()
        FreeVipHelper.updateRecord("w1", count - 1)
        assertFalse(FreeVipHelper.canPlayFree("w1"))
        FreeVipHelper.updateRecord("w1", count)
        assertTrue(FreeVipHelper.canPlayFree("w1"))
        assertFalse(FreeVipHelper.canPlayFree("w2"))
    }
}
