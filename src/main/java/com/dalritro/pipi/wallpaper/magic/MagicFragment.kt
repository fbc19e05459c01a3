/*
 * Shows categories as tabs over a paged view, with one MagicItemFragment page per category.
 * initData registers on EventBus, creates the presenter with this fragment as its listener, and
 * builds the adapter over the fragments list. setupViews reads pagerAdapter, so initData must run
 * first. setupViews creates the TabLayoutMediator but does not attach it. onCategoriesLoaded fills
 * categories, adds the pages, attaches the mediator and then selects the default tab, while the
 * tab listeners swap each tab's highlight style.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_magic.*
import kotlinx.android.synthetic.main.layout_new_homt_tab_item.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CategoryListener
import unnamed.HomeEvent

class MagicFragment : BaseFragment(),CategoryListener {

    lateinit var presenter: HomePresenter
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator

    /**
     * Holds the latest loaded categories, read by position in configureTab, so it must be filled
     * before the mediator is attached.
     */
    private var categories = ArrayList<CategoryBean>()

    /**
     * Page list handed to pagerAdapter in initData and again after each load, with one entry
     * appended per category.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    // 存储当前选中的分类是哪个
    var selectedPosition:Int = 0

    override fun initData() {
        super.initData()
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HomeEvent) {
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_magic

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setupViews() {
        super.setupViews()
        vpHome.adapter = pagerAdapter
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        vpHome.offscreenPageLimit = 2
        // The mediator is only built here; attach happens in onCategoriesLoaded, once categories
        // exist to label the tabs.
        tabMediator = TabLayoutMediator(magicTbHome, vpHome) { tab, position ->
            configureTab(tab, position)
        }
    }

    /**
     * Positions with no matching category, or a call made while detached from a context, leave the
     * tab without a custom view, and the selection listeners then return early. For example, with
     * three categories, tab 0 starts with the teal background and white text, while tabs 1 and 2
     * keep the layout's default look.
     */
    private fun configureTab(tab: TabLayout.Tab, i: Int) {
        val select = i

        if (select < categories.size && context != null) {
            val name = categories[select].name

            val customView: View? = LayoutInflater.from(context)
                .inflate(R.layout.layout_new_homt_tab_item, null)

            name.let { customView?.tvTabItem?.text = name }
            // The tag stores the tab's position.
            customView?.tag = select
            if (select == 0) {
                customView?.tvTabItem?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                customView?.tvTabItem?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.white
                    )
                )
            }
            tab.customView = customView

        }
    }

    override fun setupListeners() {
        super.setupListeners()
        // Selecting a tab applies the highlighted background and white text and records its
        // position, and unselecting restores the light background and black text.
        magicTbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }

                if (tab.customView != null) {
                    val customView = tab.customView
                    if (customView != null) {
                        customView.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    }
                    val customView1 = tab.customView
                    if (customView1 != null) {
                        customView1.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                }

                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }

                // 将自定义的view还原成原始tab
                if (tab.customView != null) {
                    val customView = tab.customView
                    if (customView != null) {
                        customView.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                    }
                    val customView1 = tab.customView
                    if (customView1 != null) {
                        customView1.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.black)
                        )
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Tapping the no-network view retries the load.
        clNoNetRoot.setOnClickListener {
            loadCategories()
        }
    }

    override fun onCategoriesLoaded(categoryBeans: ArrayList<CategoryBean>) {
        // With only one category, the tab strip is hidden.
        if (categoryBeans.size == 1) {
            magicTbHome.visibility = View.GONE
        }
        // 隐藏无网络视图
        clNoNetRoot?.visibility = View.GONE
        // 获取默认选中的分类
        var defaultSelectedIndex = 0
        val categorySize = categoryBeans.size
        // The first category flagged defaultShow wins, otherwise index 0. For example, flags
        // [false, true, true] give index 1.
        for (i in 0 until categorySize) {
            if (categoryBeans[i].defaultShow) {
                defaultSelectedIndex = i
                break
            }
        }
        // 更新分类数据
        categories.clear()
        categories.addAll(categoryBeans)


        // 更新分类弹窗
        categoryPopLayout?.setTabs(categoryBeans)


        // The mediator is detached before pages change and re-attached after the adapter refresh,
        // so it rebuilds every tab from the new categories.
        tabMediator?.detach()

        categoryBeans.indices.forEach { index ->
            fragments.add(MagicItemFragment(categoryBeans[index]))
        }
        pagerAdapter.setFragments(fragments)?.notifyDataSetChanged()
        tabMediator?.attach()
        // 设置默认选中的Tab
        vpHome?.post {
            vpHome?.setCurrentItem(
                defaultSelectedIndex,
                false
            )
        }
    }

    override fun loadCategories() {
        super.loadCategories()
        // Results come back through the CategoryListener methods on this fragment, passed to the
        // presenter in initData.
        presenter.loadCategories(3)

    }

    /**
     * The type argument is ignored, and any failure type shows the same retry view.
     */
    override fun showNoNet(type: Int) {
        clNoNetRoot?.visibility = View.VISIBLE
    }



}
