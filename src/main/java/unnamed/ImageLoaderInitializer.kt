package unnamed

import android.content.Context
import com.bumptech.glide.Glide

/** Sets up the image loader (ImageLoader2, over Glide) for the app's context. */
object ImageLoaderInitializer {
    fun init(context: Context) {
        Glide.get(context)
    }
}
