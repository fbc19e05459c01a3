/*
 * Builds a property descriptor from a serialized ProtoBuf.Property. The plain attributes go to
 * PropertyDescriptorImpl with isActual set to false. The proto, name resolver, type table, version
 * requirement table and container source are kept alongside. copy rebuilds an instance of this
 * same class, so those serialized fields carry over to every copy.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

/**
 * The superclass always receives SourceElement.NO_SOURCE, and copy does not forward its source
 * argument either.
 */
class DeserializedPropertyDescriptor(
    containingDeclaration: DeclarationContainer,
    receiverParameter: ReceiverParameter?,
    annotations: Annotations,
    modality: Modality,
    visibility: DescriptorVisibility,
    isVar: Boolean,
    name: Name,
    kind: CallableMemberDescriptor.Kind,
    isLateInit: Boolean,
    isConst: Boolean,
    isExternal: Boolean,
    isDelegated: Boolean,
    isExpect: Boolean,
    override val proto: ProtoBuf.Property,
    override val nameResolver: NameResolver,
    override val typeTable: TypeTable,
    val versionRequirementTable: VersionRequirementTable,
    override val containerSource: DeserializedContainerSource?
) : PropertyDescriptorImpl(
    containingDeclaration,
    receiverParameter,
    annotations,
    modality,
    visibility,
    isVar,
    name,
    kind,
    SourceElement.NO_SOURCE,
    isLateInit,
    isConst,
    isExpect,
    isActual = false,
    isExternal,
    isDelegated
), DeserializedPropertyBridge {

    /**
     * The value comes from the external flag bit in proto.flags, not from the isExternal
     * constructor argument, so the proto decides what callers and copies see.
     */
    override fun isExternal(): Boolean = Flags.IS_EXTERNAL_PROPERTY.get(proto.flags)

    /**
     * The copy keeps proto, nameResolver, tables and containerSource; isExternal() passes the
     * proto flag, and isDelegated fills the isDelegated slot.
     */
    override fun copy(
        newOwner: DeclarationContainer,
        newModality: Modality,
        newVisibility: DescriptorVisibility,
        receiverParameter: ReceiverParameter?,
        kind: CallableMemberDescriptor.Kind,
        newName: Name,
        source: SourceElement
    ): PropertyDescriptorImpl = DeserializedPropertyDescriptor(
        newOwner, receiverParameter, annotations, newModality, newVisibility,
        isVar, newName, kind, isLateInit, isConst, isExternal(), isDelegated, isExpect,
        proto, nameResolver, typeTable, versionRequirementTable, containerSource
    )
}
