// Stand-in for the app's hidden-string decoder (and the other names its callers reach it by): it decodes nothing
// and hands each argument back unchanged.
@file:JvmName("StringDecoderKt")
package unnamed

object StringDecoder {
    @JvmStatic fun decode(text: String): String = text
    @JvmStatic fun decrypt(text: String): String = text
    @JvmStatic fun identity(text: String): String = text
    @JvmStatic fun tr(text: String): String = text
    @JvmStatic fun 解码字符串(text: String): String = text
}

object FlowWidgetFontHelper { @JvmStatic fun decode(text: String): String = text }
object StringCipher { @JvmStatic fun decode(text: String): String = text }
object TextDecoder { @JvmStatic fun decode(text: String): String = text }
object StringCodec { @JvmStatic fun decode(text: String): String = text }
object StringDecryptor { @JvmStatic fun decrypt(text: String): String = text }
object SourceText { @JvmStatic fun decode(text: String): String = text }
object EnDecode { @JvmStatic fun handleStr(text: String): String = text }
object uc2 { @JvmStatic fun 想想想想畅转转玩玩转(text: String): String = text }
fun decodeString(text: String): String = text

/** The extension form some callers reach the decoder by: hands the text back unchanged. */
fun String.decode(): String = this
