/*
 * Indexes a package fragment's class protos by class ID, resolving each name once at construction,
 * and builds class data on request for a known ID.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class ClassDataFinder(
    proto: ProtoBuf.PackageFragment,
    private val nameResolver: NameResolver,
    private val metadataVersion: MetadataVersion,
    private val classSource: (classId: ClassId) -> SourceElement
) : ClassDataSource {

    /**
     * If two protos resolve to the same ID, the later one in the list wins.
     */
    private val classesByName: Map<ClassId, ProtoBuf.Class> =
        proto.class_List.associateBy { getClassId(nameResolver, it.fqName) }

    fun getClassIds(): Collection<ClassId> = classesByName.keys

    override fun findClassData(classId: ClassId): ClassData? {
        // An unknown ID yields null; otherwise new class data is built on every call, with its
        // source element from the supplied function.
        val proto = classesByName[classId] ?: return null
        return ClassData(nameResolver, proto, metadataVersion, classSource(classId))
    }
}
