/*
 * When invoked, reports success code 0 to whatever callback the shared ObjectRef holds at that
 * moment, and does nothing if it holds none.
 */
package com.dalritro.pipi.wallpaper.base

import kotlin.jvm.internal.Ref
import unnamed.IntPairCallback

class PayCommonCallback(private val commonCallBack: Ref.ObjectRef<IntPairCallback<Int, Int>>) :
    Function0<Unit> {
    override fun invoke() {
        val element: IntPairCallback<Int, Int>? = commonCallBack.element
        if (element != null) {
            element.onSuccess(0)
        }
    }
}
