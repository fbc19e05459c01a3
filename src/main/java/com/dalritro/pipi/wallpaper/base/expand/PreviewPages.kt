package com.dalritro.pipi.wallpaper.base.expand

import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** Pages a preview's cells one above the other, opening on [position]; [onShown] hears each page shown once its cell
 * is bound (heard from the first page on, laid out or not). */
fun ViewPager2.showPreviewPages(pages: RecyclerView.Adapter<*>, position: Int, onShown: (Int) -> Unit) {
    orientation = ViewPager2.ORIENTATION_VERTICAL
    adapter = pages
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            doOnLayout { post { onShown(position) } }
        }
    })
    setCurrentItem(position, false)
}
