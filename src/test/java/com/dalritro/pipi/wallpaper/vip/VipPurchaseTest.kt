package com.dalritro.pipi.wallpaper.vip

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import server.BackendRule
import server.waitFor
import unnamed.GatewayPayService
import unnamed.VipRouter
import org.junit.Assert.assertEquals
import unnamed.Settings2

/** The main paywall's order goes through the purchase service to the pay gateway stand-in. */
@RunWith(RobolectricTestRunner::class)
class VipPurchaseTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun start() {
        GatewayPayService.answerPaidForTest(false)
    }

    @After
    fun end() = GatewayPayService.answerPaidForTest(false)

    /**
     * Opens the paywall from the router, chooses WeChat, and orders the backend's monthly VIP as its pay button does;
     * [paid]: the test's own paid answer, from the pay gateway and for the backend's order.
     */
    private fun orderMonthlyVip(paid: Boolean = false): GrantVipAct {
        // the paywall's product list binds with hidden colours (Color.parseColor("")): it is opened without products,
        // and the product goes to the order the pay button makes for the chosen product (payForProduct)
        backend.server.stop()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        VipRouter.openVipPage(activity, EventHelper())
        val page = Robolectric.buildActivity(GrantVipAct::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        backend.before()
        backend.server.answerPaidForTest(paid)
        GatewayPayService.answerPaidForTest(paid)
        page.findViewById<View>(R.id.imgPayWx).performClick()
        val product = VipProductBean().apply { showGoodsId = "vip-month"; showGoodsName = "VIP month"; commodityProperty = "1" }
        GrantVipAct::class.java.getDeclaredMethod("payForProduct", VipProductBean::class.java)
            .apply { isAccessible = true }.invoke(page, product)
        return page
    }

    private fun shown(id: Int): View? = ShadowDialog.getLatestDialog()?.window?.decorView?.findViewById(id)

    @Test
    fun anUnpaidOrderGrantsNoVipAndOffersARetry() {
        val page = orderMonthlyVip()
        waitFor { shown(R.id.tvRetry) != null }
        assertNotNull(shown(R.id.tvRetry))
        assertFalse(AppManager.hasAnyPaidAccess())
        assertFalse(page.isFinishing)
    }

    @Test
    fun aPaidOrderTurnsVipOnAndClosesThePaywallThroughTheSuccessDialog() {
        val page = orderMonthlyVip(paid = true)
        waitFor { shown(R.id.tvFinish) != null }
        // a second after the payment the pay handler asks the backend for the device's user info, which lists the VIP
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { AppManager.hasVipTypeOne() }
        assertTrue(AppManager.hasVipTypeOne())
        (shown(R.id.tvFinish) as TextView).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun aCachedUserWithoutAnAvatarKeepsTheirNameOnThePaywall() {
        AppManager.setUserCache(Settings2(endpoint = Settings2.Endpoint(host = "Ann")))
        backend.server.stop() // the product list binds with hidden colours: the paywall is opened without products
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            VipRouter.openVipPage(activity, EventHelper())
            val page = Robolectric.buildActivity(GrantVipAct::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            assertEquals("Ann", page.findViewById<TextView>(R.id.tvName).text.toString())
        } finally {
            AppManager.setUserCache(null)
        }
    }
}
