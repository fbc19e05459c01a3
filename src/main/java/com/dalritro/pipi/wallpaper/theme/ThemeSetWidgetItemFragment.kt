/*
 * Lists a theme's widgets in a vertical RecyclerView and shows an underlined guide text that opens
 * a course screen when tapped. The adapter is created lazily from theme, so theme must be assigned
 * before initViews first reads the adapter.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget.WidgetListAdapter
import kotlinx.android.synthetic.main.fragment_theme_set_widget_item.*
import unnamed.StringDecoder
import unnamed.WallpaperCourseLauncher

class ThemeSetWidgetItemFragment : BaseFragment() {

    var theme: ThemeBean? = null

    /**
     * Captures theme only on first access; assigning theme afterwards does not reach the adapter.
     */
    val adapter: WidgetListAdapter by lazy {
        WidgetListAdapter(theme = theme)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_widget_item
    }

    override fun initViews() {
        super.initViews()
        rcvList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter

        theme?.let {
            val widgets = it.widgets
            // If widgets is null, setList is never called and the list stays as the adapter
            // created it.
            if (widgets != null) {
                adapter.setList(widgets)
            }
        }

        SpanUtils.with(tvGuide)
            .append(StringDecoder.decode("")).setUnderline()
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun bindListeners() {
        super.bindListeners()
        tvGuide.setOnClickListener {
            WallpaperCourseLauncher.showAssorted(requireContext())
        }
    }

    override fun initData() {
        super.initData()
    }

}
