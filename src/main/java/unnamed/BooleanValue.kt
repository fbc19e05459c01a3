/*
 * Wraps a Boolean whose type is the module's built-in boolean type.
 */
package unnamed

class BooleanValue(value: Boolean) : ValueHolder<Boolean>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.booleanType
}
