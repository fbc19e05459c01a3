/*
 * Maps a Java class model to a class descriptor. Source-origin classes with a name go through the
 * resolver cache. Other top-level classes go through a package fragment. Nested classes are found
 * by resolving the outer class first and then looking up the name among its inner classes.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind

public class JavaClassResolver(
    public val packageFragmentProvider: LazyJavaPackageFragmentProvider,
    private val javaResolverCache: JavaResolverCache
) {
    public fun resolveClass(javaClass: JavaClass): ClassDescriptor? {
        val fqName: FqName? = javaClass.fqName
        // For a named source class, whatever the cache returns is final, even null. No package
        // lookup follows.
        if (fqName != null && javaClass.originKind() == LightClassOriginKind.SOURCE) {
            return javaResolverCache.resolveFqName(fqName)
        }
        val outerClass: JavaClass? = javaClass.outerClass
        if (outerClass == null) {
            if (fqName != null) {
                val fragment: LazyJavaPackageFragment? =
                    packageFragmentProvider.想想想想畅转转玩玩转(fqName.parent()).firstOrNull()
                return fragment?.畅玩想玩玩转想畅想(javaClass)
            } else {
                return null
            }
        }

        // Resolve the outer class descriptor
        val outerClassDescriptor: ClassDescriptor = resolveClass(outerClass) ?: return null

        // Resolve the inner class
        val innerClasses: MemberScope? = outerClassDescriptor.innerClassesScope()
        val klass = innerClasses?.getContributedClassifier(
            javaClass.name,
            NoLookupLocation.FROM_JAVA_LOADER
        )

        // A missing inner scope, or a classifier that is not a ClassDescriptor, yields null rather
        // than an error.
        return klass as? ClassDescriptor
    }
}
