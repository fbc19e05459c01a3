package unnamed

import kotlin.text.toRegex as wrapInRegex

internal fun java.util.regex.Pattern.toRegex(): Regex{
    // wraps the pattern itself, without recompiling it
    return this.wrapInRegex()
}
