package androidx.core.text.util

import android.util.Base64

/** The app's payload encoder for string bodies (NetRequestBuilder): the text in Base64. */
object EncodeUtils {
    @JvmStatic
    fun aEn3(text: String): String = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
