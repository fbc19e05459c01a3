/*
 * Finds serialized class data for a class ID by scanning the package fragments of its package.
 * Fragments that are not DeserializedPackageFragment are skipped.
 */
package unnamed

class PackageFragmentClassFinder(private val packageFragmentProvider: PackageFragmentProvider) : ClassFinder {
    override fun findClass(classId: ClassId): ClassData? {
        val provider = packageFragmentProvider
        val packageName = classId.getPackageFqName()
        for (fragment in PackageFragmentProviders.packageFragments(provider, packageName)) {
            if (fragment !is DeserializedPackageFragment) {
                continue
            }
            // The first fragment whose finder returns non-null data wins; null is returned when no
            // fragment has the class.
            val classData = fragment.getClassDataFinder().findClass(classId)
            if (classData == null) {
                continue
            }
            return classData
        }
        return null
    }
}
