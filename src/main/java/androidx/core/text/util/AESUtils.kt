package androidx.core.text.util

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import unnamed.StringDecoder

/** The app's AES helper for the request signature: AES/ECB/PKCS5 under a key derived from a string, Base64 out. */
object AESUtils {

    private val defaultKey = StringDecoder.decode("")

    fun encrypt(content: String, key: String = defaultKey): String {
        val raw = MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).copyOf(16)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(raw, "AES"))
        return Base64.encodeToString(cipher.doFinal(content.toByteArray()), Base64.NO_WRAP)
    }

    /** The timestamp encrypted under the sign key. */
    fun generateSign(timestamp: Long, key: String): String = encrypt(timestamp.toString(), key)
}
