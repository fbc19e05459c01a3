/*
 * Holds a null constant whose type is the module's built-in Nothing?.
 */
package unnamed

class NullableNothingDescriptor : ValueHolder<Nothing?>(null) {
    override fun getType(module: ModuleDescriptor): KotlinType =
        module.builtIns.nullableNothingType
}
