/*
 * Declares a visitor over thirteen kinds of descriptor, one callback per kind. It is generic in
 * the result type R and in an extra argument D passed into each call. An implementation handles
 * each kind in its own method and can carry context through D instead of through fields.
 */
package unnamed;

public interface DescriptorVisitor<R, D> {
    R visitValueParameterDescriptor(ValueParameterDescriptor descriptor, D data);

    R visitModuleDeclaration(ModuleDeclaration descriptor, D data);

    R visitPropertySetter(PropertySetter descriptor, D data);

    R visitFunctionDescriptor(FunctionDescriptor descriptor, D data);

    R visitClassDescriptor(ClassDescriptor descriptor, D data);

    R visitPropertyGetter(PropertyGetter descriptor, D data);

    R visitTypeAliasDescriptor(TypeAliasDescriptor descriptor, D data);

    R visitPropertyDescriptor(PropertyDescriptor descriptor, D data);

    R visitConstructorDescriptor(ConstructorDescriptor descriptor, D data);

    R visitClassConstructor(ClassConstructor descriptor, D data);

    R visitPackageFragmentDescriptor(PackageFragmentDescriptor descriptor, D data);

    R visitReceiverParameterDescriptor(ReceiverParameterDescriptor descriptor, D data);

    R visitEnumEntryDescriptor(EnumEntryDescriptor descriptor, D data);
}
