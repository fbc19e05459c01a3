package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Loads the picture at [url] into this view, cropped to fill it, its corners rounded by [radius] pixels. */
fun ImageView.loadRound(url: String, radius: Int) {
    Glide.with(this).load(url).transform(CenterCrop(), RoundedCorners(radius)).into(this)
}
