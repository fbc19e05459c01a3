/*
 * Bid participant contract adding an enabled check and a non-null result type.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface BidTarget extends BidBase {
    boolean isBidEnabled();

    @NotNull
    AdResult2 getType();
}
