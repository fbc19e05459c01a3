package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import java.io.File

/**
 * Shows a widget's background choice, and only it, in its background image view: a colour (type 0), an image
 * resource (type 1) or a picked photo (type 3). "None" (type -1), the gradient entry (type 2) and a choice that holds no usable
 * colour, image or photo fall back to the widget's own background ([onDefault]).
 */
object BackgroundColorUpdater {
    @JvmStatic
    fun update(context: Context, view: ImageView, choose: BackgroundColorChoose, defaultResourceLambda: () -> Unit) {
        view.background = null
        when (choose.type) {
            0 -> {
                val color = runCatching { Color.parseColor(choose.color) }.getOrNull() ?: return defaultResourceLambda()
                view.setImageDrawable(null)
                view.setBackgroundColor(color)
            }
            1 -> if (choose.resId != 0) view.setImageResource(choose.resId) else defaultResourceLambda()
            3 -> {
                val bitmap = choose.filePath.takeIf { File(it).isFile }?.let { BitmapFactory.decodeFile(it) }
                    ?: return defaultResourceLambda()
                view.setImageBitmap(bitmap)
            }
            else -> defaultResourceLambda()
        }
    }

    @JvmStatic
    fun updateBackground(context: Context, view: ImageView, choose: BackgroundColorChoose, onDefault: () -> Unit) =
        update(context, view, choose, onDefault)
    @JvmStatic
    fun loadBackground(context: Context, view: ImageView, choose: BackgroundColorChoose, onDefault: () -> Unit) =
        update(context, view, choose, onDefault)
    @JvmStatic
    fun applyBackground(context: Context, view: ImageView, choose: BackgroundColorChoose, onDefault: () -> Unit) =
        update(context, view, choose, onDefault)
    @JvmStatic
    fun applyBackgroundColor(context: Context, view: ImageView, choose: BackgroundColorChoose, onDefault: () -> Unit) =
        update(context, view, choose, onDefault)
    @JvmStatic
    fun setBackgroundChoose(context: Context, view: ImageView, choose: BackgroundColorChoose, onDefault: () -> Unit) =
        update(context, view, choose, onDefault)
    @JvmStatic
    fun updateBackgroundColor(context: Context, ivBg: ImageView, bgChooseData: BackgroundColorChoose, onDefault: () -> Unit) =
        update(context, ivBg, bgChooseData, onDefault)
    @JvmStatic
    fun bind(context: Context, imgBg: ImageView, colorUI: BackgroundColorChoose, onDefault: () -> Unit) =
        update(context, imgBg, colorUI, onDefault)
}
