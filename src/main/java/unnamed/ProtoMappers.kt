/*
 * Maps protobuf metadata enums to descriptor visibility and callable member kind, with one branch
 * for each listed constant. A null or unlisted value falls back to PRIVATE for visibility and to
 * DECLARATION for kind.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

fun DescriptorSource.toDescriptorVisibility(
    visibility: ProtoBuf.Visibility?
): DescriptorVisibility2 {
    // For example, PROTECTED maps to VisibilityConstants.PROTECTED, while a null visibility takes
    // the else branch and becomes PRIVATE.
    return when (visibility) {
        ProtoBuf.Visibility.INTERNAL -> VisibilityConstants.INTERNAL
        ProtoBuf.Visibility.PRIVATE -> VisibilityConstants.PRIVATE
        ProtoBuf.Visibility.PRIVATE_TO_THIS -> VisibilityConstants.PRIVATE_TO_THIS
        ProtoBuf.Visibility.PROTECTED -> VisibilityConstants.PROTECTED
        ProtoBuf.Visibility.PUBLIC -> VisibilityConstants.PUBLIC
        ProtoBuf.Visibility.LOCAL -> VisibilityConstants.LOCAL
        else -> VisibilityConstants.PRIVATE
    }
}

fun DescriptorSource.toDescriptorKind(
    kind: ProtoBuf.MemberKind?
): CallableMemberDescriptor.Kind {
    // A null kind also takes the else branch and becomes DECLARATION.
    return when (kind) {
        ProtoBuf.MemberKind.DECLARATION -> CallableMemberDescriptor.Kind.DECLARATION
        ProtoBuf.MemberKind.FAKE_OVERRIDE -> CallableMemberDescriptor.Kind.FAKE_OVERRIDE
        ProtoBuf.MemberKind.DELEGATION -> CallableMemberDescriptor.Kind.DELEGATION
        ProtoBuf.MemberKind.SYNTHESIZED -> CallableMemberDescriptor.Kind.SYNTHESIZED
        else -> CallableMemberDescriptor.Kind.DECLARATION
    }
}
