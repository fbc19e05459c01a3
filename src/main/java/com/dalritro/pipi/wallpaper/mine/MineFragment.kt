/*
 * Builds the "mine" tab: a header with the user's avatar and name, VIP text, and rows that each
 * send a tracking event and then open a screen, dialog or external link. initView fills the header
 * from AppManager's cached user and registers the fragment on the default EventBus. After that,
 * LoginEvent and VipEvent update the header on the main thread. A successful login also stores the
 * user as JSON through SPUtils, while a failed one clears both the cache and the stored copy. The
 * desk shortcut's visibility follows AdManager's customerSwitch flag.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setOnSingleClick
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CachedViewHost
import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.LoginEvent
import unnamed.MediaLinkOpener
import unnamed.Settings2
import unnamed.StringDecoder
import unnamed.VipEvent
import unnamed.VipRouter
import unnamed.WallpaperChangedEvent

/**
 * 我的
 *
 * 登录与账户信息栏: [LoginDialog]
 */
class MineFragment  constructor() : BaseFragment(), CachedViewHost {

    override fun getLayoutId(): Int = R.layout.layout_fragment_mine

    override fun onPageEnter() {
        super.onPageEnter()
        // Records a page-view event each time the page is entered, before any user action.
        EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(
            StringDecoder.decode(""), StringDecoder.decode(""),
            actionType = StringDecoder.decode("")))
    }

    override fun loadData() {
        super.loadData()
        // Starts an asynchronous fetch whose result is not used in this method; the header changes
        // only through refreshUser and the event handlers below.
        AppManager.fetchAsync()
    }

    override fun updateDeskVisibility() {
        super.updateDeskVisibility()
        // The desk shortcut is shown only when the ad config exists and customerSwitch equals 1,
        // so a null config hides it.
        requireView().findViewById<ImageView>(R.id.imgMineDesk).visibility = if(AdManager.adConfig?.customerSwitch == 1) View.VISIBLE else View.GONE
    }

    override fun setupListeners() {
        super.setupListeners()
        //登录
        requireView().findViewById<Group>(R.id.gpMineLogin).setOnSingleClick {
            // The login dialog opens only when no user is cached, so tapping the login group while
            // logged in does nothing.
            if(!AppManager.hasUserCache()) {
                EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),))
                DialogBuilder(requireContext())
                    .setDialog(LoginDialog(requireContext()))
                    .show()
            }
        }
        //我的收藏
        requireView().findViewById<TextView>(R.id.tvMineCollect).setOnClickListener {
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),))
            // Code 1 selects the favourites branch in createWallPaperIntent.
            startActivity(createWallPaperIntent(1))
        }
        //下载过
        requireView().findViewById<TextView>(R.id.tvMineDownload).setOnClickListener {
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),))
            // Code 3 selects the downloads branch in createWallPaperIntent.
            startActivity(createWallPaperIntent(3))
        }
        //我的关注
        requireView().findViewById<TextView>(R.id.tvMineAttention).setOnClickListener {
            // Uses the nullable context, so a click that arrives after detachment starts nothing
            // instead of throwing.
            context?.let { _context ->
                startActivity(Intent(_context, MyAttentionSubjectAct::class.java))
            }
        }
        //设置
        requireView().findViewById<ImageView>(R.id.imgMineSet).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
        //会员
        requireView().findViewById<ImageView>(R.id.imgVip).setOnClickListener {
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),))
            // The EventHelper carries a source-page label into the VIP page.
            VipRouter.openVipPage(requireContext(), EventHelper().apply {
                fromPage = StringDecoder.decode("")
            })
        }
        //历史记录
        requireView().findViewById<ConstraintLayout>(R.id.clMineHistory).setOnClickListener {
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),))
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java))
        }
        //切换
        requireView().findViewById<ConstraintLayout>(R.id.clSwitch).setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }
        //我的制作
        requireView().findViewById<ConstraintLayout>(R.id.clMineMake).setOnClickListener {
            startActivity(Intent(requireContext(), MakeHistoryListActivity::class.java))
        }
        //QQ交流群
        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener {
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),))
            // requireActivity throws if the fragment is detached; the opener receives the hosting
            // Activity rather than a plain Context.
            MediaLinkOpener.openMediaLink(requireActivity(), LinkType.QQ_GROUP)
        }
        //关注我们抖音号
        requireView().findViewById<ConstraintLayout>(R.id.clMineDouYin).setOnClickListener {
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),))
            MediaLinkOpener.openMediaLink(requireActivity(), LinkType.DOU_YIN)
        }
        //关注我们快手
        requireView().findViewById<ConstraintLayout>(R.id.clMineKuaiShou).setOnClickListener {
            MediaLinkOpener.openMediaLink(requireActivity(), LinkType.KUAI_SHOU)
        }

        //打开桌面页
        requireView().findViewById<ImageView>(R.id.imgMineDesk).setOnClickListener {
            DeskAct.start(requireContext())
        }
    }
    /**
     * Fills the header from a settings object, showing endpoint host as the name and loading
     * endpoint path as the avatar; a null object or endpoint leaves the name blank.
     */
    private fun bindUserInfo(userInfo: Settings2?) {
        val uri = userInfo?.endpoint?.path
        val  name = userInfo?.endpoint?.host
        requireView().findViewById<TextView>(R.id.tvMineName).text = name ?: ""
        // Without an avatar path the previous image stays in place; only resetUserView restores
        // the default picture.
        if(uri != null) {
            ImageLoader2.with(requireContext())
                .load(uri)
                .into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        }
    }
    private fun resetUserView() {
        // Loads with the fragment as the image loader's lifecycle owner, whereas bindUserInfo
        // passes the context.
        ImageLoader2.with(this)
            .load(R.mipmap.ic_mine_default_head_pic)
            .into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        requireView().findViewById<TextView>(R.id.tvMineName).text = StringDecoder.decode("")
    }


    override fun initView() {
        super.initView()
        //刷新用户信息
        refreshUser()
        // Handlers below receive events only after this registration, which is undone in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 登录状态变化时更新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // On success the header is bound first, then the user object is serialised and saved under
        // a preference key that the failure branch removes.
        if (event.isSuccess) {
            val userInfo = event.settings
            bindUserInfo(userInfo)
            val toJson = GsonUtils.toJson(userInfo)
            Tag.log(StringDecoder.decode("")+toJson)
            SPUtils.getInstance().put(StringDecoder.decode(""), toJson)
        }
        else  {
            // Failure clears both the in-memory cache and the stored JSON, so a later refreshUser
            // finds no user and leaves the header as resetUserView set it.
            AppManager.setUserCache(null)
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            resetUserView()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperChangedEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VipEvent) {
        // A null userInfo leaves both VIP texts unchanged.
        event.userInfo?.let { _info ->
            if(_info.vip == 0) {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = StringDecoder.decode("")
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringDecoder.decode("")
            }
            else {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = _info.vipDoc
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringDecoder.decode("")
            }
        }
    }



    /**
     * 刷新用户信息
     */
    private fun refreshUser() {
        // With no cached user the header keeps whatever the layout or an earlier reset shows.
        AppManager.userCacheData?.let {
            bindUserInfo(it)
        }
    }

    /**
     * 当前位置为1，收藏
     * 当前位置为3，下载
     */
    private fun createWallPaperIntent(from: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        // Maps the source code to a list-type value: from = 3 takes the downloads branch, and any
        // code outside 0 to 3 falls to else.
        val value  = when(from) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // The chosen value is passed as a single string extra on the intent for
        // WallPaperListActivity.
        intent.putExtra(StringDecoder.decode(""), value)
        return intent
    }

    override fun onPageSelected(position: Int) {
    }
}
