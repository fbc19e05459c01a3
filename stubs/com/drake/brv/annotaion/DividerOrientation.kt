// Stand-in for drake BRV's divider orientation (com.github.liangjingkanji:BRV, not served): which gaps a
// DefaultDecoration adds, between rows (HORIZONTAL) or between columns (VERTICAL).
package com.drake.brv.annotaion

enum class DividerOrientation { VERTICAL, HORIZONTAL }
