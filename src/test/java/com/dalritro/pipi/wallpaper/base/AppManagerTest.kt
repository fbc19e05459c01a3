/*
 * Robolectric tests of AppManager's paid-access, nature-mode and all-wallpaper checks, which read
 * the SPUtils store and the saved main tab. They also cover the home-insert callback on an answer
 * with no data.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.WallpaperVip
import com.dalritro.pipi.wallpaper.base.bean.WallpaperVipDto
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.WallpaperTypeHelper

/** The paid-access check reads the VIP kinds of the saved device-user info; the nature mode follows the main-tab answer. */
@RunWith(RobolectricTestRunner::class)
class AppManagerTest {

    /**
     * Every test starts with no saved VIP info, no main tab and no set wallpaper.
     */
    @Before
    fun forgetEarlierTests() {
        SPUtils.getInstance().clear()
        AppManager.setMainTab(null)
    }

    @Test
    fun paidAccessFollowsTheSavedVipKinds() {
        // With no saved device-user info, no paid access is found.
        assertFalse(AppManager.hasAnyPaidAccess())
        // One VIP entry of type 2 makes paid access and hasVipTypeTwo true, while hasVipTypeOne
        // stays false.
        AppManager.saveDevicesUserInfo(DevicesUserInfo(1, "d").apply {
            wallpaperVipDto = WallpaperVipDto().apply { wallpaperVipList = arrayListOf(WallpaperVip().apply { vipType = 2 }) }
        })
        assertTrue(AppManager.hasAnyPaidAccess())
        assertTrue(AppManager.hasVipTypeTwo())
        assertFalse(AppManager.hasVipTypeOne())
    }

    @Test
    fun natureModeIsOnUntilTheBackendSaysOtherwise() {
        // With no main tab saved, nature mode counts as on.
        assertTrue(AppManager.isNatureModeEnabled())
        AppManager.setMainTab(MainTabBean().apply { naturalStatus = false })
        assertFalse(AppManager.isNatureModeEnabled())
    }

    @Test
    fun allWallpapersCountsOnceAnyIsSet() {
        assertFalse(AppManager.hasAllWallpapers)
        // Storing 1 under the AllWallpaper type key is enough to make hasAllWallpapers true.
        SPUtils.getInstance().put(WallpaperTypeHelper.typeSetKey(WallpaperEnumType.AllWallpaper), 1)
        assertTrue(AppManager.hasAllWallpapers)
    }

    @Test
    fun aHomeInsertAnswerWithoutDataStillEndsInSuccess() {
        var state = -1
        // An empty JSON object still reports state 1.
        AppManagerHomeInsertCallback { state = it }.onSuccess(JSONObject())
        assertEquals(1, state)
    }
}
