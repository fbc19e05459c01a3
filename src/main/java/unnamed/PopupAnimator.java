/*
 * Base class for popup animations. Subclasses implement initialize, animateShow and animateDismiss
 * on target, using duration. The two track methods attach listeners that set animating to true
 * when an animation starts and to false when it ends, so the flag shows whether a tracked
 * animation is running.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class PopupAnimator {
    public View target;

    public int duration = 0;
    public PopupAnimation popupAnimation;
    public boolean animating = false;

    /**
     * Leaves target null, duration 0 and popupAnimation null until they are set.
     */
    public PopupAnimator(){}

    public PopupAnimator(View target, int duration) {
        this(target, duration, null);
    }

    public PopupAnimator(View target, int duration, PopupAnimation popupAnimation) {
        this.target = target;
        this.duration = duration;
        this.popupAnimation = popupAnimation;
    }


    public abstract void initialize();

    public abstract void animateShow();

    public abstract void animateDismiss();

    public int getDuration() {
        return duration;
    }

    public ViewPropertyAnimator trackViewAnimator(ViewPropertyAnimator  toBeSetAnimator){
        // setListener replaces any listener already on the ViewPropertyAnimator, so only this
        // tracking listener stays.
        return toBeSetAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Android also calls onAnimationEnd after a cancel, so a cancelled animation
                // resets the flag too.
                animating = false;
            }
        });
    }

    public ValueAnimator trackValueAnimator(ValueAnimator toBeSetAnimator){
        // Any listeners added before tracking are dropped; add further listeners after this call.
        toBeSetAnimator.removeAllListeners();
        toBeSetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        return toBeSetAnimator;
    }
}
