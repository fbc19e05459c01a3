package unnamed

class IntValueType(value: Int) : ConstantValue<Int>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType {
        return module.builtIns.intType
    }
}
