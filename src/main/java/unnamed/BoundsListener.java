/*
 * Callback interface that receives the new RectF when bounds change.
 */
package unnamed;

import android.graphics.RectF;

public interface BoundsListener {
    void onBoundsChanged(RectF newBounds);
}
