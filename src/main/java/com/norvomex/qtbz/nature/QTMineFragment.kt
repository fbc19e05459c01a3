/*
 * Shows the signed-in user's profile screen and keeps it in step with login and VIP events. When
 * the view is created it binds the layout, restores a user saved as JSON in SharedPreferences, and
 * only then subscribes to EventBus. LoginEvent and VipEvent handlers run on the main thread: a
 * successful login redraws the header and saves the user, and a failed one clears the saved user
 * and resets the header. The click handlers open the login dialog, the settings screen, the VIP
 * page, the wallpaper list, the app switcher and customer service.
 */
package com.norvomex.qtbz.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.onSafeClick
import com.dalritro.pipi.wallpaper.databinding.QtFragmentMineNatureBinding
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CachedViewHost
import unnamed.DialogHelper
import unnamed.ImageLoader2
import unnamed.LoginEvent
import unnamed.MediaLinkOpener
import unnamed.Settings2
import unnamed.StringDecoder
import unnamed.VipEvent
import unnamed.VipRouter

/***
 * 个人中心
 */
class QTMineFragment : BaseFragment(), CachedViewHost {

    /**
     * Assigned in onViewCreated only when the fragment has a view; bindUserInfo checks that it is
     * initialised, but the other methods assume it is.
     */
    private lateinit var binding: QtFragmentMineNatureBinding

    override fun getLayoutId() = R.layout.qt_fragment_mine_nature

    override fun onViewCreated() {
        super.onViewCreated()
        view?.let { binding = QtFragmentMineNatureBinding.bind(it) }
        // Runs before EventBus registration, so the saved user is drawn before any login event can
        // reach this fragment.
        restoreCachedUser()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters in onDestroy rather than onDestroyView, so events can still arrive while the
        // fragment exists without a view.
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        super.initData()
        AppManager.fetchAsync()
    }

    override fun updateVisibility() {
        super.updateVisibility()
        // The VIP row is shown only when AppManager does not allow ads.
        binding.clMineVip.visibility = if (AppManager.isAdAllowed()) View.GONE else View.VISIBLE
    }

    override fun onRefreshState(state: Int) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        binding.gpMineLogin.onSafeClick { showLoginDialog() }
        binding.clMineCollect.setOnClickListener { openWallpaperList() }
        binding.imgSet.setOnClickListener { openSettings() }
        binding.clMineVip.setOnClickListener { openVipPage() }
        binding.clSwitch.setOnClickListener { openAppSwitch() }
        binding.clMineQQ.setOnClickListener { openCustomerService() }
    }

    /**
     * Does nothing when the stored string is null or empty. Otherwise the string is parsed with
     * Gson into Settings2, set as AppManager's user cache and drawn into the header.
     */
    private fun restoreCachedUser() {
        val appType = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(appType)) {
            val settings = GsonUtils.fromJson(appType, Settings2::class.java)
            Tag.log(StringDecoder.decode("") + settings)
            AppManager.setUserCache(settings)
            bindUserInfo(settings)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // On success the user is shown and then saved to SharedPreferences as JSON.
        if (event.isSuccess) {
            val settings = event.settings
            bindUserInfo(settings)
            val userInfo = GsonUtils.toJson(settings)
            Tag.log(StringDecoder.decode("") + userInfo)
            SPUtils.getInstance().put(StringDecoder.decode(""), userInfo)
        } else {
            // On failure the in-memory cache and the stored JSON are both cleared before the
            // header is reset, so restoreCachedUser finds nothing on the next start.
            AppManager.setUserCache(null)
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            showLoggedOutState()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VipEvent) {
        val userInfo = event.userInfo
        // A null userInfo leaves the labels unchanged. A vip value of 0 shows fixed text, and any
        // other value shows the server-provided vipDoc.
        userInfo?.let { info ->
            if (info.vip == 0) {
                binding.tvMineVipInfo.text = StringDecoder.decode("")
                binding.tvMineGrant.text = StringDecoder.decode("")
            } else {
                binding.tvMineVipInfo.text = info.vipDoc
                binding.tvMineGrant.text = StringDecoder.decode("")
            }
        }

    }

    private fun bindUserInfo(user: Settings2?) {
        // Returns early when a login event or a restore happens before the binding exists.
        if (!this::binding.isInitialized) {
            return
        }

        // The avatar URL comes from endpoint.path and the name from endpoint.host. For a null user
        // the name becomes "" and the avatar keeps whatever image it had.
        val imageUrl = user?.endpoint?.path
        val nameText = user?.endpoint?.host
        binding.tvMineName.text = nameText ?: ""
        if (imageUrl != null) {
            ImageLoader2.with(requireContext())
                .load(imageUrl)
                .into(binding.imgMineHead)
        }
    }

    private fun showLoginDialog() {
        // When a user is already cached, tapping the login area does nothing.
        if (!AppManager.hasUserCache()) {
            DialogHelper.DialogBuilder(requireContext())
                .asCustom(LoginDialog(requireContext()))
                .show()
        }
    }

    private fun openVipPage() {
        // The EventHelper carries the fromPage value into VipRouter.
        VipRouter.openVipPage(requireContext(), EventHelper().apply {
            fromPage = (
                StringDecoder.decode("")
            )
        })
    }

    private fun openCustomerService() {
        MediaLinkOpener.openMediaLink(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
    }

    private fun openWallpaperList() {
        startActivity(createWallpaperListIntent(1))
    }

    private fun createWallpaperListIntent(type: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        // The type selects the entity name sent to WallPaperListActivity. Types 0 to 3 each have
        // their own name and any other value falls back to a default. For example,
        // openWallpaperList passes 1, which takes the second branch.
        val entityName = when (type) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        intent.putExtra(StringDecoder.decode(""), entityName)
        return intent
    }

    private fun openAppSwitch() {
        startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
    }

    private fun openSettings() {
        startActivity(Intent(requireContext(), SettingsActivity::class.java))
    }

    /**
     * Resets the header to the bundled default avatar and placeholder name after a failed login.
     */
    private fun showLoggedOutState() {
        ImageLoader2.with(this).apply {
            load(R.mipmap.iakk).into(binding.imgMineHead)
        }
        binding.tvMineName.text = StringDecoder.decode("")
    }

}
