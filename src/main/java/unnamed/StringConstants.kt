/*
 * Holds decoded string constants: 44 fields, each filled by one StringDecoder.decode call when the
 * object is first initialized. Initialization runs on first access to any field and decodes all of
 * them in declaration order; later reads return the stored strings without decoding again.
 */
package unnamed

/**
 * 启动时解码一次的字符串常量
 */
object StringConstants {
 @JvmField
 val constant01: String = StringDecoder.decode("")
 @JvmField
 val constant02: String = StringDecoder.decode("")
 @JvmField
 val constant03: String = StringDecoder.decode("")
 @JvmField
 val constant04: String = StringDecoder.decode("")
 @JvmField
 val constant05: String = StringDecoder.decode("")
 @JvmField
 val constant06: String = StringDecoder.decode("")
 private val constant07: String = StringDecoder.decode("")
 @JvmField
 val constant08: String = StringDecoder.decode("")
 @JvmField
 val constant09: String = StringDecoder.decode("")
 @JvmField
 val constant10: String = StringDecoder.decode("")
 @JvmField
 val constant11: String = StringDecoder.decode("")
 @JvmField
 val constant12: String = StringDecoder.decode("")
 @JvmField
 val constant13: String = StringDecoder.decode("")
 @JvmField
 val constant14: String = StringDecoder.decode("")
 @JvmField
 val constant15: String = StringDecoder.decode("")
 @JvmField
 val constant16: String = StringDecoder.decode("")
 @JvmField
 val constant17: String = StringDecoder.decode("")
 @JvmField
 val constant18: String = StringDecoder.decode("")
 @JvmField
 val constant19: String = StringDecoder.decode("")
 @JvmField
 val constant20: String = StringDecoder.decode("")
 @JvmField
 val constant21: String = StringDecoder.decode("")
 @JvmField
 val constant22: String = StringDecoder.decode("")
 @JvmField
 val constant23: String = StringDecoder.decode("")
 @JvmField
 val constant24: String = StringDecoder.decode("")
 @JvmField
 val constant25: String = StringDecoder.decode("")
 @JvmField
 val constant26: String = StringDecoder.decode("")
 @JvmField
 val constant27: String = StringDecoder.decode("")
 @JvmField
 val constant28: String = StringDecoder.decode("")
 @JvmField
 val constant29: String = StringDecoder.decode("")
 @JvmField
 val constant30: String = StringDecoder.decode("")
 @JvmField
 val constant31: String = StringDecoder.decode("")
 @JvmField
 val constant32: String = StringDecoder.decode("")
 @JvmField
 val constant33: String = StringDecoder.decode("")
 @JvmField
 val constant34: String = StringDecoder.decode("")
 @JvmField
 val constant35: String = StringDecoder.decode("")
 @JvmField
 val constant36: String = StringDecoder.decode("")
 @JvmField
 val constant37: String = StringDecoder.decode("")
 @JvmField
 val constant38: String = StringDecoder.decode("")
 @JvmField
 val constant39: String = StringDecoder.decode("")
 @JvmField
 val constant40: String = StringDecoder.decode("")
 @JvmField
 val constant41: String = StringDecoder.decode("")
 @JvmField
 val constant42: String = StringDecoder.decode("")
 @JvmField
 val constant43: String = StringDecoder.decode("")
 /**
  * Fields are assigned top to bottom, so if decode throws at any entry the later ones stay unset
  * and the whole object fails to initialize; on the JVM further accesses then fail too.
  */
 @JvmField
 val constant44: String = StringDecoder.decode("")
}
