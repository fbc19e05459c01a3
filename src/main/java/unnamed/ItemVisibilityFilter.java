/*
 * Matches a broad-phase proxy by casting its user data to Item and passing item.value to checker.
 */
package unnamed;

public class ItemVisibilityFilter implements IntFilter {
    public ItemFilter checker;
    public BroadPhase adapter;

    @Override
    public boolean matches(int proxyId) {
        Item item = (Item) adapter.getUserData(proxyId);
        return checker.accept(item.value);
    }
}
