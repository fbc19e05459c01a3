package unnamed

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** The name the app's image calls reach Glide by: each `with` is Glide's. */
object ImageLoader2 {
    fun with(context: Context): RequestManager = Glide.with(context)

    fun with(view: View): RequestManager = Glide.with(view)

    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)
}
