/*
 * Forwards each fling's vertical velocity to the wrapped WheelView and reports the gesture as
 * consumed; horizontal velocity and both events go unused.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

public final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

  private final WheelView wheelView;

  public WheelGestureListener(WheelView wheelView) {
    this.wheelView = wheelView;
  }

  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    wheelView.畅畅玩想想畅玩转(velocityY);
    return true;
  }

}
