/*
 * Describes a property declaration: its type parameters, its backing and delegate fields, and its
 * getter and setter. The fields and accessors are marked nullable, so callers must handle their
 * absence. Overridden descriptors, substitution and the original descriptor are narrowed to
 * PropertyDescriptor, so callers need no casts.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PropertyDescriptor extends VariableDescriptor, CallableMemberDescriptor {
    @NotNull
    List<TypeParameterDescriptor> getTypeParamList();

    @Nullable
    FieldDescriptor getBackingField();

    @Nullable
    FieldDescriptor getDelegateField();

    @Nullable
    PropertyGetter getGetter();

    @Nullable
    PropertySetter getSetter();

    @NotNull
    @Override
    Collection<? extends PropertyDescriptor> getOverriddenDescriptors();

    PropertyDescriptor substituteDescriptor(@NotNull TypeSubstitutor typeSubstitutor);

    @NotNull
    PropertyDescriptor getOriginalDescriptor();
}
