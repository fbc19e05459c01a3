/*
 * Colors the status bar by making it translucent, laying a colored View of the status bar's height
 * at the top of the decor view, and pushing the content's first child down by that height. View
 * tags mark both the overlay and the margin, so repeated calls replace the overlay and add the
 * margin once. setTranslucentStatusBar drops the overlay and takes the margin back.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import dev.utils.R

/**
 * @des 状态栏管理类
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
object StatusBarHelper {
    /**
     * removeStatusBarView finds the overlay by this tag, so adding and removing must share it.
     */
    private val STATUS_BAR_TAG = StringDecoder.decode("")
    private val PADDING_TAG = StringDecoder.decode("")

    /**
     * The overlay is appended last to the decor view, so it draws above the content. Its height
     * comes from getStatusBarHeight and can be 0.
     */
    private fun addStatusBarView(activity: Activity, color: Int, heightPx: Int): View {
        val contentView = activity.window.decorView as ViewGroup

        val statusBarView = View(activity)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            heightPx
        )
        params.gravity = Gravity.TOP
        statusBarView.setLayoutParams(params)
        statusBarView.setBackgroundColor(color)
        statusBarView.tag = STATUS_BAR_TAG
        contentView.addView(statusBarView)

        return statusBarView
    }

    private fun removeStatusBarView(activity: Activity) {
        val contentView = activity.window.decorView as ViewGroup
        // findViewWithTag compares tags with equals and returns only the first match.
        val statusBarView = contentView.findViewWithTag<View>(STATUS_BAR_TAG)
        if (statusBarView != null) {
            contentView.removeView(statusBarView)
        }
    }

    /**
     * getIdentifier returns 0 when no resource matches, and the height then stays 0.
     */
    private fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        val resourceId: Int =
            context.resources.getIdentifier(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        if (resourceId > 0) {
            statusBarHeight = context.resources.getDimensionPixelOffset(resourceId)
        }
        return statusBarHeight
    }

    /**
     * The tag makes this run once per view: with a height of 63, the margin goes from 0 to 63, and
     * a second call does nothing. The cast throws unless the params are FrameLayout.LayoutParams,
     * and any earlier tag is overwritten.
     */
    private fun applyTopMargin(rootView: View, margin: Int) {
        if (PADDING_TAG != rootView.tag) {
            var layoutParams = rootView.layoutParams
            layoutParams = layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin += margin
            rootView.layoutParams = layoutParams
            rootView.tag = PADDING_TAG
        }
    }

    /**
     * Subtracts only when the tag shows the margin was added, for example 63 back to 0. It then
     * clears the tag so the margin can be applied again.
     */
    private fun removeTopMargin(rootView: View, margin: Int) {
        if (PADDING_TAG == rootView.tag) {
            var layoutParams = rootView.layoutParams
            layoutParams = layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin -= margin
            rootView.layoutParams = layoutParams
            rootView.tag = null
        }
    }


    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val mContentView =
            window.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        val mContentChild = mContentView.getChildAt(0)
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(activity)

        // Removing first keeps a single overlay when the color is set again.
        removeStatusBarView(activity)
        addStatusBarView(activity, color, statusBarHeight)

        if (mContentChild != null) {
            applyTopMargin(mContentChild, statusBarHeight)
            mContentChild.setFitsSystemWindows(false)
        }

        // The action bar height is read from the theme's actionBarSize attribute and converted to
        // pixels only when a view with this resolved id exists.
        if (activity.findViewById<View?>(
                activity.resources.getIdentifier(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    activity.packageName
                )
            ) != null
        ) {
            val tv = TypedValue()
            if (activity.theme.resolveAttribute(R.attr.actionBarSize, tv, true)) {
                val mActionBarHeight = TypedValue.complexToDimensionPixelSize(
                    tv.data,
                    activity.resources.displayMetrics
                )
                ActionBarHelper.applyActionBarHeight(activity, mActionBarHeight)
            }
        }
    }

    fun setTranslucentStatusBar(activity: Activity) {
        val window = activity.window

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val mContentView =
            activity.findViewById<View?>(Window.ID_ANDROID_CONTENT) as ViewGroup
        val mContentChild = mContentView.getChildAt(0)

        // FLAG_TRANSLUCENT_STATUS stays set, so the content now draws under the status bar with no
        // overlay.
        removeStatusBarView(activity)

        val statusBarHeight = StatusBarHelper.getStatusBarHeight(activity)
        if (mContentChild != null) {
            removeTopMargin(mContentChild, statusBarHeight)
            mContentChild.setFitsSystemWindows(false)
        }
    }
}
