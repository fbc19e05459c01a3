package unnamed

class DoubleValue(d: Double) :
    ValueHolder<Double>(
        (d)
    ) {
    override fun toString(): String {
        return value.toString() + ".toDouble()"
    }

    override fun getType(module: ModuleDescriptor): KotlinType {
        val doubleType = module.builtIns.doubleType
        return doubleType
    }
}
