/*
 * Describes a class through its name, annotation, visibility and self-type views, and adds its
 * inner-class status and constructors.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ClassDescriptor2 extends NamedDescriptor, AnnotatedDescriptor, VisibleDescriptor, SelfTypedDescriptor<ClassDescriptor2> {

    boolean isInner();

    @NotNull
    List<ClassConstructor> getConstructors();

}
