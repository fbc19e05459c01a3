/*
 * Lists nine widget styles plus a WidgetCourseAct entry, and a tap on a style row opens
 * WidgetDetailActivity for that style. openWidgetDetail puts the style number and a per-style
 * display name into the intent, logs a click event carrying that name, then starts the activity.
 * Row llN passes N, and llCourse starts WidgetCourseAct directly.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import unnamed.EventTracker3
import unnamed.StringDecoder

class WidgetFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_widget

    override fun initListener() {
        super.initListener()
        // requireView throws if the view does not exist yet, so this must run after the view is
        // created. Each row hard-codes a number in 1..9 to match the detail screen's image and
        // provider tables.
        requireView().findViewById<LinearLayout>(R.id.ll1).setOnClickListener { openWidgetDetail(1) }
        requireView().findViewById<LinearLayout>(R.id.ll2).setOnClickListener { openWidgetDetail(2) }
        requireView().findViewById<LinearLayout>(R.id.ll3).setOnClickListener { openWidgetDetail(3) }
        requireView().findViewById<LinearLayout>(R.id.ll4).setOnClickListener { openWidgetDetail(4) }
        requireView().findViewById<LinearLayout>(R.id.ll5).setOnClickListener { openWidgetDetail(5) }
        requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener { openWidgetDetail(6) }
        requireView().findViewById<LinearLayout>(R.id.ll7).setOnClickListener { openWidgetDetail(7) }
        requireView().findViewById<LinearLayout>(R.id.ll8).setOnClickListener { openWidgetDetail(8) }
        requireView().findViewById<LinearLayout>(R.id.ll9).setOnClickListener { openWidgetDetail(9) }
        requireView().findViewById<LinearLayout>(R.id.llCourse).setOnClickListener {
            startActivity(Intent(requireContext(), WidgetCourseAct::class.java))
        }

    }

    private fun openWidgetDetail(type: Int) {
        val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
        // The detail screen reads the type under EXTRA_WIDGET_TYPE and falls back to 0 if this key
        // differs.
        intent.putExtra(StringDecoder.decode(""), type)
        // The else name covers types outside 1..9, which the nine rows above never pass.
        val name = when (type) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            4 -> StringDecoder.decode("")
            5 -> StringDecoder.decode("")
            6 -> StringDecoder.decode("")
            7 -> StringDecoder.decode("")
            8 -> StringDecoder.decode("")
            9 -> StringDecoder.decode("")
            else -> {
                StringDecoder.decode("")
            }
        }
        intent.putExtra(StringDecoder.decode(""), name)
        EventTracker3.trackEvent(
            StringDecoder.decode(""),
            EventTracker3.createEvent(
                page_id = StringDecoder.decode(""),
                page_type = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                option = StringDecoder.decode(""),
                value = name
            )
        )
        // The click event is logged before the launch, so the tap is recorded first.
        startActivity(intent)
    }


    /**
     * Only defers to the base class. No listeners or views are released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
