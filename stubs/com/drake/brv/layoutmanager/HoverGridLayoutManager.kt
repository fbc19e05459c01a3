// Stand-in for drake BRV's HoverGridLayoutManager (com.github.liangjingkanji:BRV, not served): a plain grid (its
// hovering headers are not used here).
package com.drake.brv.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class HoverGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
