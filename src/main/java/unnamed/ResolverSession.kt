/*
 * Bootstraps deserialization components for one class loader and pairs them with a local class
 * resolver. The private constructor means sessions come only from create. That method names the
 * runtime module after the loader and also passes a holder for the loader of Unit.
 */
package unnamed

class ResolverSession private constructor(
    private val components: DeserializationComponents,
    val localResolver: LocalClassResolver
) {
    fun getComponents(): DeserializationComponents {
        return this.components
    }

    fun getModuleProvider(): ModuleDescriptor {
        return this.components.moduleDescriptor
    }

    companion object {
        fun create(classLoader: ClassLoader): ResolverSession {
            val loaderHolder = ClassLoaderHolder(classLoader)
            val bootstrapData =
                KotlinReflectBootstrap.create(
                    loaderHolder,
                    ClassLoaderHolder(Unit::class.java.classLoader),
                    RuntimeModuleData(classLoader),
                    "runtime module for $classLoader",
                    ModuleKind.RUNTIME,
                    ModuleDependencies2.INSTANCE
                )
            val components = bootstrapData.components.components
            // Reuses loaderHolder so the resolver looks classes up through the loader the
            // components were built from.
            val localResolver =
                LocalClassResolver(bootstrapData.deserializedDescriptorResolver, loaderHolder)
            return ResolverSession(components, localResolver)
        }
    }
}
