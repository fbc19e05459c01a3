// Stand-in for drake Net's converter interface (com.github.liangjingkanji:Net, not served): turns an answer into the
// type a request asks for.
package com.drake.net.convert

import okhttp3.Response
import java.lang.reflect.Type

interface NetConverter {
    fun <R> onConvert(succeed: Type, response: Response): R?
}
