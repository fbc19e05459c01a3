/*
 * Callback that receives a whole list of results of type T in one call.
 */
package unnamed;

import java.util.List;

public interface ResultListener<T> {
    void onResult(List<T> collectWallpaperFromSuccess);
}
