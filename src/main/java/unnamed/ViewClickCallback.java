/*
 * Reports a click on a view, together with the index of the clicked image.
 */
package unnamed;

import android.view.View;

public interface ViewClickCallback {
    void onItemClick(View nowImageView, int imageIndex);
}
