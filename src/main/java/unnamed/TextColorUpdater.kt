/*
 * Applies an editor's colour choice to a TextView. When the choice is marked disabled, the view is
 * left alone and the given default handler runs instead. Every other method is an alias of update
 * with the same arguments.
 */
package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 * Sets a widget text's colour from the editor's choice; the "none" choice ([ColorBean.disable]) hands back to the
 * widget's own colour ([onDefault]).
 */
object TextColorUpdater {
    @JvmStatic
    fun update(textView: TextView, bean: ColorBean, onDefault: () -> Unit) {
        // The handler runs in place of setting a colour, so the view keeps its current colour
        // unless the handler changes it.
        if (bean.disable) onDefault() else textView.setTextColor(bean.color)
    }

    /**
     * The following aliases behave exactly like update.
     */
    @JvmStatic
    fun updateColor(textView: TextView, bean: ColorBean, onDefault: () -> Unit) = update(textView, bean, onDefault)
    @JvmStatic
    fun updateTextColor(textView: TextView, bean: ColorBean, onDefault: () -> Unit) = update(textView, bean, onDefault)
    @JvmStatic
    fun applyTextColor(textView: TextView, bean: ColorBean, onDefault: () -> Unit) = update(textView, bean, onDefault)
    @JvmStatic
    fun applyTextViewStyle(textView: TextView, bean: ColorBean, onDefault: () -> Unit) = update(textView, bean, onDefault)
    @JvmStatic
    fun setTextColor(textView: TextView, bean: ColorBean, onDefault: () -> Unit) = update(textView, bean, onDefault)
    @JvmStatic
    fun bind(textView: TextView, textColor: ColorBean, onDefault: () -> Unit) = update(textView, textColor, onDefault)
}
