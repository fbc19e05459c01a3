/*
 * Provides lookup tables and a StringBuilder extension that write a Kotlin string as a quoted JSON
 * literal, plus a lenient boolean parse. Both tables are indexed by character code below 0x5d,
 * which covers the control characters, the quote and the backslash. appendEscapedString copies
 * unescaped runs in bulk and splices in the table's escape text.
 */
package unnamed

/**
 * Lookup map for JSON string escapes.
 */
val escapeStrings: kotlin.Array<kotlin.String?> = kotlin.arrayOfNulls<kotlin.String>(0x5d).apply {
    // \uXXXX sequence
    for (i in 0x0..0x1f) {
        this[i] = "\\u" + toHexDigit(i shr 12) + toHexDigit(i shr 8) + toHexDigit(i shr 4) + toHexDigit(i)
    }
    // Special symbols
    this['"'.code] = "\\\""
    this['\\'.code] = "\\\\"
    this['\t'.code] = "\\t"
    this['\b'.code] = "\\b"
    this['\n'.code] = "\\n"
    this['\r'.code] = "\\r"
    this[0xc] = "\\f"
}

/**
 * Lookup map of escape markers: 1 for characters written as a `\uXXXX` sequence,
 * otherwise the character that follows the backslash.
 */
val escapeFlags: kotlin.ByteArray = kotlin.ByteArray(0x5d).apply {
    // \uXXXX sequence
    for (i in 0x0..0x1f) {
        this[i] = 1
    }
    // Special symbols
    this['"'.code] = '"'.code.toByte()
    this['\\'.code] = '\\'.code.toByte()
    this['\t'.code] = 't'.code.toByte()
    this['\b'.code] = 'b'.code.toByte()
    this['\n'.code] = 'n'.code.toByte()
    this['\r'.code] = 'r'.code.toByte()
    this[0xc] = 'f'.code.toByte()
}

/**
 * Masks to the low four bits, so 31 shr 4 = 1 gives '1' and 15 gives 'f'.
 */
private fun toHexDigit(i: kotlin.Int): kotlin.Char = (i and 0xf)
    .let { d -> if (d < 10) '0' + d else 'a' + d - 10 }


fun java.lang.StringBuilder.appendEscapedString(value: kotlin.String) {
    var prevOfs = 0
    append('"')
    for (ofs in 0..value.length - 1) {
        val ch = value[ofs]

        // Characters at or past the table size, or with no entry, stay in the pending unescaped
        // run.
        if (ch.code >= escapeStrings.size || escapeStrings[ch.code] == null) {
            continue
        }

        append(value, prevOfs, ofs)
        append(escapeStrings[ch.code])
        prevOfs = ofs + 1
    }

    // When nothing was escaped, the whole string is appended at once.
    if (prevOfs != 0) {
        append(value, prevOfs, value.length)
    } else {
        append(value)
    }
    append('"')
}
fun kotlin.String.toBooleanOrNull(): kotlin.Boolean? = when {
    this.equals("true", ignoreCase = true) -> true
    this.equals("false", ignoreCase = true) -> false
    else -> null
}
