/*
 * Receives a whole loaded list of items in one callback.
 */
package unnamed;

import java.util.List;

public interface ListCallback<T> {
    void onListLoaded(List<T> itemList);
}
