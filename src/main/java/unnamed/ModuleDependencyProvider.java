/*
 * Gives non-null access to a module's dependency lists and the set of modules it is expected by.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl;

import org.jetbrains.annotations.NotNull;

public interface ModuleDependencyProvider {
    @NotNull
    List<ModuleDescriptorImpl> getDependencies();

    @NotNull
    List<ModuleDescriptorImpl> getDirectDependencies();

    @NotNull
    Set<ModuleDescriptorImpl> getExpectedByModules();
}
