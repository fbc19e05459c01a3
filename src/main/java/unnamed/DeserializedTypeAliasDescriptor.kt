/*
 * Describes a type alias read from serialized Kotlin metadata, keeping the protobuf record, name
 * resolver, type table, version requirement table and container source it came from. The
 * constructor only records that metadata; initialize must run once before any type is queried.
 * initialize stores the declared type parameters, underlying type and expanded type first, then
 * derives the constructor type parameters, default type and constructors. substitute builds a
 * second descriptor over the same metadata with substituted types, or returns this one when the
 * substitutor is empty.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.computeConstructorTypeParameters
import kotlin.reflect.jvm.internal.impl.descriptors.impl.AbstractTypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.Variance

class DeserializedTypeAliasDescriptor(
    private val storageManager: StorageManager,
    containingDeclaration: ResultType,
    annotations: Annotations,
    name: Name,
    visibility: DescriptorVisibility2,
    private val proto: ProtoBuf.TypeAlias,
    private val nameResolver: NameResolver,
    private val typeTable: TypeTable,
    private val versionRequirementTable: VersionRequirementTable,
    private val containerSource: DeserializedContainerSource?
) : AbstractTypeAliasDescriptor(containingDeclaration, annotations, name, AdSource.NO_SOURCE, visibility),
    DeserializedTypeAliasInfo {

    /**
     * Stays null until initialize assigns the constructors of the alias.
     */
    private var constructors: Collection<ClassConstructorDescriptor>? = null
    /**
     * These lateinit fields are assigned only by initialize, so their getters throw
     * UninitializedPropertyAccessException if called before it.
     */
    private lateinit var underlyingType: KotlinType
    private lateinit var defaultTypeImpl: KotlinType
    private lateinit var expandedType: KotlinType
    private lateinit var typeConstructorParameters: List<ClassConstructor>

    override fun getStorageManager(): StorageManager {
        return storageManager
    }

    override fun getNameResolver(): NameResolver {
        return nameResolver
    }

    fun initialize(
        declaredTypeParameters: List<ClassConstructor>,
        underlyingType: KotlinType,
        expandedType: KotlinType
    ) {
        // Hands the declared type parameters to the superclass overload before the types are
        // stored and the derived values are computed.
        initialize(declaredTypeParameters)
        this.underlyingType = underlyingType
        this.expandedType = expandedType
        this.typeConstructorParameters = computeConstructorTypeParameters()
        this.defaultTypeImpl = computeDefaultType()
        this.constructors = getTypeAliasConstructors()
    }

    override fun getDefaultType(): KotlinType {
        return defaultTypeImpl
    }

    override fun getTypeConstructorTypeParameters(): List<ClassConstructor> {
        return typeConstructorParameters
    }

    override fun substitute(substitutor: TypeSubstitutor): TypeAliasDescriptor {
        // An empty substitutor changes nothing, so the same instance is returned and no copy is
        // allocated.
        if (substitutor.isEmpty) {
            return this
        }
        val manager = getStorageManager()
        val declaration = getContainingDeclaration()
        val annotations = getAnnotations()
        val name = getName()
        // The copy shares every piece of metadata with this descriptor; only the types passed to
        // its initialize differ.
        val descriptor = DeserializedTypeAliasDescriptor(
            manager, declaration, annotations, name, getVisibility(), getProto(), getNameResolver(),
            getTypeTable(), getVersionRequirementTable(), getContainerSource()
        )
        val typeParameters = getDeclaredTypeParameters()
        val underlying = getUnderlyingType()
        // Both types are substituted in an invariant position and turned into simple types before
        // they initialize the copy.
        val variance = Variance.INVARIANT
        val substitutedUnderlying = substitutor.safeSubstitute(underlying, variance)
        val underlyingSimpleType = substitutedUnderlying.asSimpleType()
        val substitutedExpanded = substitutor.safeSubstitute(getExpandedType(), variance)
        descriptor.initialize(typeParameters, underlyingSimpleType, substitutedExpanded.asSimpleType())
        return descriptor
    }

    override fun getExpandedType(): KotlinType {
        return expandedType
    }

    fun getVersionRequirementTable(): VersionRequirementTable {
        return versionRequirementTable
    }

    override fun getProto(): ProtoBuf.TypeAlias {
        return proto
    }

    override fun getClassDescriptor(): ClassDescriptor? {
        // An error expanded type gives null without inspecting its constructor.
        val expandedIsError = TypeChecks.isError(getExpandedType())
        var classDescriptor: ClassDescriptor? = null
        if (!expandedIsError) {
            val descriptor = getExpandedType().getConstructor().getDeclarationDescriptor()
            // The classifier behind the expanded type is returned only when it is a
            // ClassDescriptor; any other kind of declaration gives null.
            if (descriptor is ClassDescriptor) {
                classDescriptor = descriptor
            } else {
                classDescriptor = null
            }
        }
        return classDescriptor
    }

    override fun getTypeTable(): TypeTable {
        return typeTable
    }

    override fun getContainerSource(): DeserializedContainerSource? {
        return containerSource
    }

    override fun getUnderlyingType(): KotlinType {
        return underlyingType
    }
}
