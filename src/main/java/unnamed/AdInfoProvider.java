/*
 * Declares two accessors that must return non-null ad info and ad configuration.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdInfoProvider {

    @NotNull
    AbstractTypeKey getAdInfo();

    @NotNull
    AdConfig3 getAdConfig();
}
