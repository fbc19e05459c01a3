/*
 * Shows a full-screen popup after a set action, with recommendation tabs where each tab is a
 * SetSuccessRecommendItemFragment in a ViewPager2 bound to a TabLayout. onCreate first shows or
 * hides the voice switch according to setSuccessScene and wires the pager adapter and a
 * TabLayoutMediator. It then registers the close, tab and voice listeners and asks the repository
 * for tabs keyed by optionType. When tabs arrive, applyTabs fills the parallel tabTitles and
 * tabFragments lists, gives the fragments to the adapter and attaches the mediator, which builds
 * each tab through configureTab. A recommendation click dismisses the popup and is forwarded to
 * setSuccessRecommendClickCallback, and showing or dismissing posts EventBus events toward the
 * detail page.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.HideDetailEvent
import unnamed.OnRecommendClickListener
import unnamed.SetSuccessRecommendRepository
import unnamed.ShowDetailEvent
import unnamed.EventTracker3 as EventReporter
import unnamed.StringDecoder

/**
 *================================================
 *
 * 设置成功后的推荐弹窗
 *
 *================================================
 */
class SetSuccessRecommendDialog(var activity : FragmentActivity, var setSuccessScene : SetSuccessScene, var bean: BaseBean) : BaseFullScreenPopupView(activity) {
    /**
     * Titles stay index-aligned with tabFragments and with TabLayout positions, because
     * configureTab and reportTabSelected read this list by tab position.
     */
    private val tabTitles : MutableList<String> = ArrayList()
    private val tabFragments : MutableList<Fragment> = ArrayList()
    /**
     * Created in setupVoiceAndPager but attached only in applyTabs, once the adapter holds the
     * fragments, so tabs are built from the loaded data.
     */
    private var tabLayoutMediator : TabLayoutMediator ?= null
    /**
     * Holds the Lazy itself, and vpAdapter below delegates to it, so the adapter is built with the
     * host activity on its first read in setupVoiceAndPager.
     */
    private val vpAdapterLazy = lazy { ViewPagerFragmentAdapter(this.activity) }
    /**
     * Set by the caller and invoked only after the popup has dismissed itself. If it is left null,
     * a recommendation click just closes the popup.
     */
    var setSuccessRecommendClickCallback : OnRecommendClickListener?= null

    /** 仓库 */
    private val repository : SetSuccessRecommendRepository = SetSuccessRecommendRepository()

    /**
     * Re-evaluated on every read, giving one decoded value per scene plus a fallback for any other
     * scene. loadTabData passes it to the repository to pick which tabs to load.
     */
    private val optionType : String get() = when (setSuccessScene) {
        SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
        SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
        SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
        SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
        else -> StringDecoder.decode("")
    }

    private val vpAdapter by vpAdapterLazy

    override fun getImplLayoutId(): Int = R.layout.dialog_set_success_recommend

    /**
     * Order matters here: views, the adapter and the mediator must exist before loadTabData, whose
     * callback fills the adapter and attaches the mediator.
     */
    override fun onCreate() {
        super.onCreate()

        setupVoiceAndPager()
        setupListeners()
        loadTabData()
    }

    /**
     * 初始化语音开关区域和 ViewPager（注册适配器、绑定 TabLayout）
     */
    private fun setupVoiceAndPager() {
        // Only the dynamic wallpaper and text lock scenes show the voice switch, and its initial
        // highlight comes from each scene's stored setting.
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                // The value is negated, so the open side is highlighted when isCallVoiceEnabled()
                // returns false. This matches onOpenVoiceClick, which stores false for this scene.
                updateVoiceSwitch(!WallPaperModuleHelper.isCallVoiceEnabled())
            }
            SetSuccessScene.TEXT_LOCK -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                updateVoiceSwitch(TextLockManager.isVoiceEnabled())
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = GONE
            }
        }

        // The adapter must be set before TabLayoutMediator.attach, which needs a ViewPager2
        // adapter. The mediator is only constructed here.
        findViewById<ViewPager2>(R.id.viewPager).adapter = vpAdapter
        // After attach, the mediator calls this lambda for each adapter position, so configureTab
        // runs once per fragment added in applyTabs.
        tabLayoutMediator = TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), findViewById<ViewPager2>(R.id.viewPager)) { tab, position ->
            configureTab(tab, position)
        }
    }

    /**
     * 配置关闭按钮、Tab 选中态样式及语音开关的点击。
     *
     */
    private fun setupListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(it) }        //关闭按钮点击

        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return

                // Reporting comes before styling. tab.position works as an index into tabTitles
                // because the tabs are built from that list in the same order.
                this@SetSuccessRecommendDialog.reportTabSelected(tab)

                // 处理 Tab 选中状态
                val customView = tab.customView
                // Tabs without a custom view, such as those configureTab skipped, get no selected
                // styling.
                if (customView != null) {
                    val tv: TextView? =
                        customView.findViewById(R.id.tvTabItem)
                    tv?.let {
                        tv.setTextColor(
                            Color.parseColor(
                                StringDecoder.decode("")
                            )
                        )
                    }
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // 处理 Tab 未选中状态
                if(tab != null) {
                    var customView = tab.customView
                    if (customView != null) {
                        val tv: TextView? =
                            customView.findViewById(R.id.tvTabItem)
                        tv?.let {
                            tv.setTextColor(
                                Color.parseColor(
                                    StringDecoder.decode("")
                                )
                            )
                        }
                        val img: ImageView =
                            customView.findViewById(R.id.imgTabItem)
                        // INVISIBLE rather than GONE keeps the marker's space in the tab layout,
                        // mirroring the VISIBLE set on selection.
                        img.visibility = View.INVISIBLE
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 重新选中时无需处理
            }
        })

        // Each handler updates the switch UI and then writes the scene's voice setting.
        findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener(::onOpenVoiceClick)
        findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener(::onCloseVoiceClick)
    }

    /**
     * 加载推荐 Tab 数据并填充标题与 Fragment 列表后刷新 ViewPager。
     *
     */
    private fun loadTabData() {
        // A null result returns early, so no fragments are added, the mediator stays unattached
        // and the pager stays empty.
        repository.loadTabs(optionType) { tabDatas ->
            if (tabDatas == null) return@loadTabs
            applyTabs(tabDatas)
        }
    }

    private fun applyTabs(tabDatas: List<SetSuccessRecommendTabBean>) {
        tabDatas.forEach { single ->
            if(!TextUtils.isEmpty(single.tabCode)&&!TextUtils.isEmpty(single.tabName)){
                // Entries with a null or empty tabCode or tabName are skipped, so a title and a
                // fragment are always appended together. For example, three entries where the
                // second has a null tabName give two titles and two fragments at positions 0 and
                // 1.
                tabTitles.add(single.tabName!!)

                val setSuccessRecommendItemFragment = SetSuccessRecommendItemFragment()

                // Each fragment receives its tab code together with this dialog's bean and scene.
                setSuccessRecommendItemFragment.setTabCode(single.tabCode!!)
                setSuccessRecommendItemFragment.setBean(bean)
                setSuccessRecommendItemFragment.setScene(setSuccessScene)
                // The popup dismisses first and then forwards the clicked item and its source to
                // the outer callback.
                setSuccessRecommendItemFragment.setOnRecommendClickListener(object : OnRecommendClickListener {
                    override fun onRecommendClick(beanChild: BaseBean, fromSource: String) {
                        //关闭推荐设置弹窗
                        this@SetSuccessRecommendDialog.dismiss()
                        //执行外部点击
                        setSuccessRecommendClickCallback?.onRecommendClick(
                            beanChild,
                            fromSource
                        )
                    }
                })

                tabFragments.add(setSuccessRecommendItemFragment)
            }
        }

        // The whole list is passed, and notifyDataSetChanged refreshes the pager before attach
        // builds the tabs from the adapter's item count.
        vpAdapter.setFragments(tabFragments).notifyDataSetChanged()
        // This is a safe call, so no tabs would be built if the mediator had not been created.
        tabLayoutMediator?.attach()
    }

    /** 开启语音点击，更新开关 UI 与对应壁纸语音设置。 */
    private fun onOpenVoiceClick(view: View) {
        // The UI is updated first and the setting persisted after. For dynamic wallpaper, opening
        // stores false through setCallVoiceEnabled, the inverse read in setupVoiceAndPager. Other
        // scenes change only the UI.
        updateVoiceSwitch(opened = true)
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> WallPaperModuleHelper.setCallVoiceEnabled(false)
            SetSuccessScene.TEXT_LOCK -> TextLockManager.openVoice()
            else -> {}
        }
    }

    /** 关闭语音点击，更新开关 UI 与对应壁纸语音设置。 */
    private fun onCloseVoiceClick(view: View) {
        // This mirrors onOpenVoiceClick: dynamic wallpaper stores true, text lock calls
        // closeVoice, and other scenes only update the UI.
        updateVoiceSwitch(opened = false)
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> WallPaperModuleHelper.setCallVoiceEnabled(true)
            SetSuccessScene.TEXT_LOCK -> TextLockManager.closeVoice()
            else -> {}
        }
    }

    /** 关闭弹窗按钮点击，上报埋点并关闭弹窗。 */
    private fun onCloseClick(view: View) {
        // Reports a close event with four decoded parameters before dismissing, so the report is
        // sent even though the popup goes away.
        EventReporter.report(
            StringDecoder.decode(""),
            EventReporter.createParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
        )
        dismiss()
    }

    /** 上报推荐 Tab 选中上报（pos 对应 tabTitles 索引）。 */
    private fun reportTabSelected(tab: TabLayout.Tab) {
        val pos = tab.position
        // The selected tab's title is reported as the channel, in the last parameter, with null in
        // the third slot.
        val channel = tabTitles[pos]
        EventReporter.report(
            StringDecoder.decode(""),
            EventReporter.createParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode(""),
                channel,
            )
        )
    }

    /**
     * 配置 推荐页底部 TabLayout 的 Tab 样式与内容。
     *
     * @param tab 要配置的 Tab
     * @param position Tab 位置，首项默认显示选中样式
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions beyond tabTitles, or a missing context, leave the tab without a custom view,
        // and the selection listeners then skip styling it.
        if (position < tabTitles.size && context != null) {
            val tabTitle = tabTitles[position]

            // 加载自定义 tab 布局
            val customView: View? = context?.run {
                // Inflated with a null parent so the view is unattached until it is handed to
                // tab.customView.
                LayoutInflater.from(this).inflate(R.layout.tab_item_set_success_recommend, null)
            }

            // 设置 tab 的数据
            customView?.findViewById<TextView>(R.id.tvTabItem)?.let {
                it.text = tabTitle
            }

            // 将自定义 tab 设置到 TabLayout.Tab
            tab.customView = customView

            // The first tab gets the selected styling when it is created, matching what
            // onTabSelected applies.
            if (position == 0) {
                val tv: TextView? = customView?.findViewById(R.id.tvTabItem)
                tv?.let {
                    tv.setTextColor(
                        Color.parseColor(
                            StringDecoder.decode("")
                        )
                    )
                }
                val img: ImageView? = customView?.findViewById(R.id.imgTabItem)
                img?.let {
                    img.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 根据是否开启语音切换语音开关 UI 与选中效果。
     *
     * @param opened true 表示当前为开启语音（开启项高亮），false 为关闭语音（关闭项高亮）
     */
    private fun updateVoiceSwitch(opened: Boolean) {
        // When opened is true, the open side (tv22, img22, flOpenVoice) gets black text, the
        // selected icon and the outlined background. The close side (tv21, img21, flCloseVoice)
        // gets the decoded colour, the unselected icon and the plain background. When opened is
        // false, the two sides swap.
        if (opened) {
            findViewById<TextView>(R.id.tv21).setTextColor(
                Color.parseColor(StringDecoder.decode(""))
            )
            findViewById<ImageView>(R.id.img21).setImageResource(
                R.mipmap.ic_voice_close_un_sel
            )
            contentView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(
                R.drawable.bg_white_c102
            )
            findViewById<TextView>(R.id.tv22).setTextColor(
                ContextCompat.getColor(context, R.color.black)
            )
            findViewById<ImageView>(R.id.img22).setImageResource(
                R.mipmap.ic_voice_open_sel
            )
            contentView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(
                R.drawable.bg_white_c102_s1_black
            )
        } else {
            findViewById<TextView>(R.id.tv21).setTextColor(
                ContextCompat.getColor(context, R.color.black)
            )
            findViewById<ImageView>(R.id.img21).setImageResource(
                R.mipmap.ic_voice_close_sel
            )
            contentView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(
                R.drawable.bg_white_c102_s1_black
            )
            findViewById<TextView>(R.id.tv22).setTextColor(
                Color.parseColor(StringDecoder.decode(""))
            )
            findViewById<ImageView>(R.id.img22).setImageResource(
                R.mipmap.ic_voice_open_un_sel
            )
            contentView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(
                R.drawable.bg_white_c102
            )
        }
    }

    override fun onShow() {
        super.onShow()
        //通知详情页隐藏
        if (DetailActivity.isEnabled()) {
            // Posts only when DetailActivity.isEnabled() is true. onDismiss posts ShowDetailEvent
            // under the same check, so hide and show events are paired.
            EventBus.getDefault().post(HideDetailEvent())
        }

    }

    override fun onDismiss() {
        super.onDismiss()
        //通知详情页显示
        if (DetailActivity.isEnabled()) {
            EventBus.getDefault().post(ShowDetailEvent())
        }

    }
}
