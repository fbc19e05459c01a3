/*
 * Adapts one inflated ad cell layout to the NativeAdStyleView contract. Each getter looks up its
 * view by id on the root. The root also serves as the banner, base view and any container. Some
 * roles share a view, and each visibility setter switches between VISIBLE and GONE.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/** A list cell a native ad is drawn into: its picture, icon, title, text and action over one small layout. */
class NativeAdItemView(private val context: Context, parent: ViewGroup) : NativeAdStyleView {
    /**
     * The parent is passed only for layout parameters, since attachToRoot is false. The cast needs
     * the layout's root to be a ViewGroup.
     */
    private val root: ViewGroup = LayoutInflater.from(context).inflate(getLayoutId(), parent, false) as ViewGroup

    override fun getBannerContainer(): ViewGroup = root

    override fun getContext(): Context = context

    override fun setTitleVisible(visible: Boolean) = show(getTitleView(), visible)

    override fun getDescView(): TextView = root.findViewById(R.id.tvAdDesc)

    override fun setActionVisible(visible: Boolean) = show(getActionView(), visible)

    override fun getIconView(): ImageView = root.findViewById(R.id.imgAdIcon)

    /**
     * The cast is unchecked. A caller that asks for a ViewGroup subtype the root is not gets a
     * ClassCastException where it uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewGroup> getContainer(): T = root as T

    override fun getImageView(): ImageView = root.findViewById(R.id.imgAdImage)

    override fun getLayoutId(): Int = R.layout.layout_native_ad_item

    override fun getBaseView(): View = root

    /**
     * The subtitle is the description view, so setSubtitleVisible(false) also hides the
     * description.
     */
    override fun getSubtitleView(): TextView = getDescView()

    override fun setSubtitleVisible(visible: Boolean) = show(getSubtitleView(), visible)

    override fun getTitleView(): TextView = root.findViewById(R.id.tvAdTitle)

    /**
     * The tag view is the same ImageView as the icon, so setting one image replaces the other.
     */
    override fun getTagView(): ImageView = getIconView()

    override fun getActionView(): View = root.findViewById(R.id.tvAdAction)

    private fun show(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
