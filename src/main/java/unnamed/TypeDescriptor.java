/*
 * Describes a type: an optional classifier, nullability, type arguments, a debug name and rendered
 * text.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypeDescriptor extends AdResult2 {
    @Nullable
    ClassifierRef getClassifier();

    boolean isMarkedNullable();

    @NotNull
    String getDebugName();

    @NotNull
    List<AdResult2> getArguments();

    @NotNull
    String renderText();
}
