/*
 * Shows the user's profile page: a login record saved as JSON in SharedPreferences is restored at
 * start-up, and the endpoint on that record supplies the display name (its host) and the avatar
 * (its path). EventBus registration in initData and unregistration in onDestroy bracket two
 * main-thread handlers. LoginEvent either redraws and re-saves the profile or wipes it, and
 * VipEvent fills the VIP texts. Click listeners start the login dialog, the settings, VIP,
 * app-switch and customer-service screens, and updateDeskVisibility toggles the VIP entry and the
 * case text.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.onSafeClick
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import kotlinx.android.synthetic.main.layout_fragment_mine_nature.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig
import unnamed.CachedViewHost
import unnamed.DialogHelper
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.LoginEvent
import unnamed.MediaLinkOpener
import unnamed.PushConfig
import unnamed.Settings2
import unnamed.StringDecoder
import unnamed.VipEvent
import unnamed.VipRouter

class NatureMineFragment : BaseFragment(), CachedViewHost {

    var viewPagerAdapter: ViewPagerFragmentAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine_nature
    }

    override fun initData() {
        super.initData()
        //本地登录信息
        val cache = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(cache)) {
            val userInfo = GsonUtils.fromJson(cache, Settings2::class.java)
            Tag.log(StringDecoder.decode("") + userInfo)
            // The parsed record goes into AppManager's user cache, the same cache the login click
            // tests with hasUserCache.
            AppManager.setUserCache(userInfo)
            //本地恢复用户的登录信息
            val headImg = userInfo?.endpoint?.path
            val userName = userInfo?.endpoint?.host
            tvMineName.text = userName ?: ""
            headImg?.let {
                ImageLoader2.with(requireContext())
                    .load(it)
                    .into(imgMineHead)
            }
        }
        // EventBus throws if the same subscriber registers twice, so initData must run only once
        // per instance, matched by the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onPageEnter() {
        super.onPageEnter()
        // This runs on every page entry, not only the first, so each visit starts a fresh
        // asynchronous fetch.
        AppManager.fetchAsync()
    }

    override fun setupListeners() {
        super.setupListeners()

        //登录
        gpMineLogin.onSafeClick { _: View?->
            if (!AppManager.hasUserCache()) {
                EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                val dialog2 = DialogHelper.DialogBuilder(this@NatureMineFragment.requireContext())
                val dialog = LoginDialog(requireContext())
                dialog2.setDialog(dialog).show()
            }
        }
        //设置
        clSet.setOnClickListener {
            val intent = Intent(requireContext(), SettingsActivity::class.java)
            startActivity(intent)
        }

        //VIP开通页
        clMineVip.setOnClickListener {
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            // The EventHelper's fromPage tells the VIP page which screen it was opened from.
            VipRouter.openVipPage(requireContext(), EventHelper().apply {
                fromPage = StringDecoder.decode("")
            })
        }

        clSwitch.setOnClickListener {
            val intent = Intent(requireContext(), AppSwitchActivity::class.java)
            startActivity(intent)
        }
        //在线客服
        clMineQQ.setOnClickListener {
            MediaLinkOpener.openMediaLink(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
        }
    }

    // 按分类序号选择列表类型
    private fun buildWallpaperListIntent(category: Int): Intent {
        // Categories 0 to 3 each pick their own type string, and any other value keeps the default
        // set before the when, so the extra is always written.
        val intent = Intent(context, WallPaperListActivity::class.java)
        var typeString = StringDecoder.decode("")
        when (category) {
            0 -> typeString = StringDecoder.decode("")
            1 -> typeString = StringDecoder.decode("")
            2 -> typeString = StringDecoder.decode("")
            3 -> typeString = StringDecoder.decode("")
        }
        intent.putExtra(StringDecoder.decode(""), typeString)
        return intent
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // On success the views are redrawn from the event's record, which is then saved as JSON
        // for a later initData to read.
        if (event.isSuccess) {
            val userInfo: Settings2? = event.settings
            val headImg = userInfo?.endpoint?.path
            val userName = userInfo?.endpoint?.host
            tvMineName.text = userName ?: ""
            headImg?.let {
                ImageLoader2.with(requireContext())
                    .load(it)
                    .into(imgMineHead)
            }
            //缓存信息
            val json = GsonUtils.toJson(userInfo)
            Tag.log(StringDecoder.decode("") + json)
            SPUtils.getInstance().put(StringDecoder.decode(""), json)
        } else {
            // Any failed login event logs the user out locally: the cache is cleared, the stored
            // record is removed, and the avatar, name and toast are reset.
            AppManager.setUserCache(null)
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            ImageLoader2.with(this)
                .load(R.mipmap.ic_mine_default_head_pic)
                .into(imgMineHead)
            tvMineName.text = StringDecoder.decode("")
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ti: VipEvent) {
        val devicesUserInfo = ti.userInfo
        // A null userInfo leaves both texts as they were; vip equal to 0 shows fixed texts, and
        // any other value shows the record's vipDoc.
        if (devicesUserInfo != null) {
            if (devicesUserInfo.vip == 0) {
                tvVipInfo.text = StringDecoder.decode("")
                tvVipGuide.text = StringDecoder.decode("")
            } else {
                tvVipInfo.text = devicesUserInfo.vipDoc
                tvVipGuide.text = StringDecoder.decode("")
            }
        }
    }

    override fun updateDeskVisibility() {
        super.updateDeskVisibility()
        // The VIP entry is hidden while auto-pay is ready and shown otherwise, and this is
        // re-checked on each call.
        if (AppManager.isAutoPayReady()) {
            clMineVip.visibility = View.GONE
        } else {
            clMineVip.visibility = View.VISIBLE
        }



        // A channel matching the decoded constant shows primaryText, and every other channel shows
        // fallbackText.
        if (AppConfig.channel() == StringDecoder.decode("")) {
            tvCaseView.text = PushConfig.primaryText
        } else {
            tvCaseView.text = PushConfig.fallbackText
        }

    }

    /**
     * Tab selection has no effect on this page.
     */
    override fun onPageSelected(tabId: Int) {
    }
}
