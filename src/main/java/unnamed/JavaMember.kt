/*
 * Derives member visibility and the static, final and abstract flags from a java.lang.reflect
 * modifier bit set. Only modifiers must be supplied; the overridden properties are all computed
 * from it on each access.
 */
package unnamed

import java.lang.reflect.Modifier

interface JavaMember : MemberDescriptor {
    /**
     * Meaningful modifiers are: ACC_PUBLIC, ACC_PROTECTED, ACC_PRIVATE, ACC_STATIC, ACC_FINAL, and ACC_ABSTRACT
     */
    val modifiers: Int

    override val visibility: DescriptorVisibility
        get() = when {
            // Public and private are tested first; protected is split into static and instance
            // forms.
            Modifier.isPublic(modifiers) -> DescriptorVisibilities.PUBLIC
            Modifier.isPrivate(modifiers) -> DescriptorVisibilities.PRIVATE
            Modifier.isProtected(modifiers) -> when {
                Modifier.isStatic(modifiers) -> JavaVisibilities.PROTECTED_STATIC
                else -> JavaVisibilities.PROTECTED
            }
            else -> JavaVisibilities.PACKAGE
        }

    override val isStatic: Boolean
        get() = Modifier.isStatic(modifiers)

    override val isFinal: Boolean
        get() = Modifier.isFinal(modifiers)

    override val isAbstract: Boolean
        get() = Modifier.isAbstract(modifiers)
}
