/*
 * Callback interface that receives a view and two float touch coordinates for that view.
 */
package unnamed;

import android.view.View;

public interface OnTouchPositionListener {

    void onTouchPosition(View view, float xDownInView, float yDownInView);
}
