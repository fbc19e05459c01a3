/*
 * Shows an author's profile page. It reads an AuthorBean from the launching Intent, builds a video
 * page and a picture page keyed by the author's name, shows them in a ViewPager2 and binds them to
 * a TabLayout with custom tab views. initBeforeView must run before initView, because initView
 * reads the lateinit adapter that initBeforeView assigns. loadData asks WallpaperJsBridge for the
 * author's counts and writes them into the tab labels on the UI thread. bindListeners restyles
 * tabs as the selection changes.
 */
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.json.JSONObject
import unnamed.ImageLoader2
import com.bumptech.glide.request.RequestOptions as ImageOptions
import unnamed.NetCallbacks
import unnamed.StringDecoder
import unnamed.WallpaperJsBridge

class AuthorUserInfoActivity : BaseActivity() {

    /**
     * Null until initBeforeView reads the Intent extra; later steps read its name and headUrl
     * through safe calls.
     */
    private var author: AuthorBean? = null
    /**
     * The order here sets the tab order: index 0 is the video page and index 1 is the picture
     * page, matching tabTitles and the tab indices in updateTabTitles.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * One title per page, read by tab position in configureTab, so it must stay as long as
     * fragments or tabTitles[position] throws.
     */
    private val tabTitles = arrayOf(
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var adapter: ViewPagerFragmentAdapter

    /**
     * start is the entry point for other screens: it puts the author into the Intent as a
     * Serializable extra.
     */
    companion object Launcher {
        /**
         * JvmField exposes the key as a static field to Java callers; initBeforeView reads the
         * author with it.
         */
        @JvmField
        val EXTRA_AUTHOR = StringDecoder.decode("")

        /**
         * 打开作者信息页
         * @param context 上下文
         * @param author 作者内容
         */
        fun start(context: Context, author: AuthorBean) {
            val intent = Intent(context, AuthorUserInfoActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), author)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_author_user_info
    }

    override fun initBeforeView() {
        super.initBeforeView()
        author = intent.getSerializableExtra(EXTRA_AUTHOR) as AuthorBean
        // Returning here skips building the pages and the adapter.
        if (author == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        val name = author?.name ?: ""
        // Both pages filter by the author's name; an author without a name gives each page an
        // empty string.
        fragments.add(AuthorVideoFragment(name))

        val authorName = author?.name ?: ""
        fragments.add(AuthorPictureFragment(authorName))

        // The adapter is stored from the chained call, so setFragments must return the adapter.
        adapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    override fun initView() {
        super.initView()
        // ViewPager设置
        findViewById<ViewPager2>(R.id.vpMine).adapter = adapter
        // With two pages, a limit of 2 keeps both pages in memory, so switching tabs does not
        // recreate either fragment.
        findViewById<ViewPager2>(R.id.vpMine).offscreenPageLimit = 2

        findViewById<TextView>(R.id.authorName).text = author?.name

        // The avatar is cropped to a circle; a missing URL is passed on as an empty string.
        ImageLoader2.with(this)
            .load(author?.headUrl ?: "")
            .apply(ImageOptions().circleCrop())
            .into(findViewById<ImageView>(R.id.authorAvatar))

        // TabLayout与ViewPager2绑定
        tabLayoutMediator = TabLayoutMediator(findViewById<TabLayout>(R.id.tbMine), findViewById<ViewPager2>(R.id.vpMine)) { tab, position ->
            configureTab(this, tab, position)
        }
        // The tabs and their custom views exist only after attach, which calls configureTab once
        // for each page; the selection listener relies on those views.
        tabLayoutMediator.attach()
    }

    /**
     * Position 0 starts styled as selected (indicator visible, selected color, bold) because the
     * pager opens on page 0; other positions start with the unselected color only. The listeners
     * in bindListeners later toggle these same properties.
     */
    private fun configureTab(activity: AuthorUserInfoActivity, tab: TabLayout.Tab, position: Int) {
        // Inflated without a parent; the tab supplies the parent once the view is set as
        // customView.
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.layout_mine_tab_item, null)
        val title = tabTitles[position]
        view.findViewById<TextView>(R.id.tvTabItem).text = title
        view.tag = position
        if (position == 0) {
            view.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
            val color = Color.parseColor(StringDecoder.decode(""))
            view.findViewById<TextView>(R.id.tvTabItem).setTextColor(color)
            val textView = view.findViewById<TextView>(R.id.tvTabItem)
            textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            val alphaColor = Color.parseColor(StringDecoder.decode(""))
            view.findViewById<TextView>(R.id.tvTabItem).setTextColor(alphaColor)
        }
        tab.customView = view
    }

    /**
     * 加载作者信息
     */
    override fun loadData() {
        // The request is sent only if both the author and the name exist; otherwise the tabs keep
        // their static titles.
        val bean: AuthorBean = this.author ?: return
        val authorName: String = bean.name ?: return

        val params = JSONObject()
        params.put(StringDecoder.decode(""), authorName)
        // updateTabTitles posts its work with runOnUiThread, so it does not matter which thread
        // delivers this callback.
        WallpaperJsBridge().requestAuthorInfo(params, object : NetCallbacks.JsonCallback {
            override fun onSuccess(`object`: JSONObject?) {
                // The response holds the counts as a JSON string in one field, which is parsed
                // into AuthorWallpaperBean; a null response gives null and nothing changes.
                val wallpaper = `object`?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        AuthorWallpaperBean::class.java
                    )
                }
                if (wallpaper != null) {
                    updateTabTitles(wallpaper)
                }
            }

            // On failure the titles stay as configureTab set them.
            override fun onFailure(`object`: JSONObject?) {
            }

            private fun updateTabTitles(wallpaper: AuthorWallpaperBean) {
                runOnUiThread {
                    // Tab 0 (video) shows dynamicCount and tab 1 (picture) shows staticCount, each
                    // after a text prefix; for example, a count of 12 shows the prefix followed by
                    // "12". The safe calls skip any tab or view that is missing.
                    findViewById<TabLayout>(R.id.tbMine).getTabAt(0)?.customView?.findViewById<TextView>(R.id.tvTabItem)?.text =
                        StringDecoder.decode("") + wallpaper.dynamicCount

                    findViewById<TabLayout>(R.id.tbMine).getTabAt(1)?.customView?.findViewById<TextView>(R.id.tvTabItem)?.text =
                        StringDecoder.decode("") + wallpaper.staticCount
                }
            }
        })
    }

    override fun bindListeners() {
        // 关闭页面点击事件
        findViewById<ImageView>(R.id.authorClose).setOnClickListener {
            this@AuthorUserInfoActivity.finish()
        }

        // Selecting and unselecting toggle the three properties configureTab sets first: indicator
        // visibility, text color and weight. INVISIBLE keeps the indicator's space, so the tab
        // does not resize.
        findViewById<TabLayout>(R.id.tbMine).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left alone.
                if (tab.customView == null) return

                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val tabColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(tabColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return

                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val unselectedColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(unselectedColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }
}
