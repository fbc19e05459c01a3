/*
 * Declares a class-like descriptor contract that exposes an inner-classes scope, its sealed
 * subclasses, and the descriptors picked by a caller-supplied name predicate, all declared
 * non-null.
 */
package unnamed;

import java.util.Collection;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ClassDescriptorNode extends Descriptor, ClassifierDescriptor {
   @NotNull
   AnnotationName getUnsubstitutedInnerClassesScope();

   @NotNull
   Collection<ClassDescriptorNode> getSealedSubclasses();

   @NotNull
   Collection<DeclarationDescriptor> getContributedDescriptors(@NotNull Function1<? super Name, Boolean> nameFilter);
}
