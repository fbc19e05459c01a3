/*
 * Narrows TypedBase so that elements guarantee a non-null result and type key.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface TypedElement extends TypedBase {
    @NotNull
    @Override
    ResultType getResult();

    @NotNull
    AbstractTypeKey getType();
}
