/*
 * Supplies the given functions for a FunctionClassDescriptor's member scope: one function built by
 * FunctionFactory, non-suspend for the Function kind and suspend for the SuspendFunction kind, and
 * an empty list for every other kind.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope

internal class BuiltInFunctionsScope(
    storageManager: StorageManager,
    containingClass: FunctionClassDescriptor
) : GivenFunctionsMemberScope(storageManager, containingClass) {
    override fun 玩玩玩畅转想想想转玩(): List<SimpleFunctionDescriptor> =
        when ((玩想想想玩玩想想() as FunctionClassDescriptor).functionKind) {
            FunctionClassKind.Function -> listOf(FunctionFactory.create(玩想想想玩玩想想() as FunctionClassDescriptor, suspendFunction = false))
            FunctionClassKind.SuspendFunction -> listOf(FunctionFactory.create(玩想想想玩玩想想() as FunctionClassDescriptor, suspendFunction = true))
            else -> listOf()
        }
}
