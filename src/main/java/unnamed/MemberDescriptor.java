package unnamed;

import org.jetbrains.annotations.NotNull;

public interface MemberDescriptor extends ClassifierDescriptor {
    @NotNull
    DescriptorVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isExpect();
}
