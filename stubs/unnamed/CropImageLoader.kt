// Stand-in for the crop library's image engine (the app's name for it): the crop stand-in (CropRequest) has no
// screen to show the image on, so it keeps the loader and decodes the file itself.
package unnamed

import android.content.Context
import android.net.Uri
import android.widget.ImageView

interface CropImageLoader {
    fun loadImage(context: Context?, url: String?, imageView: ImageView?)

    fun loadBitmap(context: Context?, uri: Uri?, maxWidth: Int, maxHeight: Int, callback: BitmapCallback<android.graphics.Bitmap>?)

    interface BitmapCallback<T>
}
