/*
 * Animates a view's translationY to a target over 300 ms with deceleration, reporting each frame
 * and the start, stop and end of the move to an optional callback. Only one animation runs at a
 * time: a new target cancels the running one. The cancelled animation then reports a stop and an
 * end but no release, expand or collapse. The scroll target set earlier reaches the callback as
 * its second view, and may be null.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Moves a collapsing header (its translationY, 0 when open) to an offset over a short animation: [expand] opens it,
 * [animateTo] moves it to an offset, [fling] moves it by a fling's distance. The callback hears each step, and the
 * open and collapsed ends.
 */
public class SlideBehavior {

    /**
     * Only onSlide has to be implemented; the other events default to doing nothing.
     */
    public interface SlideCallback {
        default void onExpand() {}

        default void onRelease() {}

        void onSlide(View activeCard, View nextCard, float slideOffset, float slideOffsetPixels);

        default void onCollapse() {}

        default void onSlideStart() {}

        default void onSlideStop() {}

        default void onSlideEnd() {}
    }

    private static final long DURATION = 300;

    private final CoordinatorLayout parent;
    private final View child;
    private View scrollTarget;
    private SlideCallback callback;
    /**
     * The current or last animation, kept so the next move can cancel it.
     */
    private ValueAnimator animator;

    public SlideBehavior(CoordinatorLayout parent, View child) {
        this.parent = parent;
        this.child = child;
    }

    public void setCallback(SlideCallback callback) {
        this.callback = callback;
    }

    public void setScrollTarget(View target) {
        this.scrollTarget = target;
    }

    public void expand() {
        animateTo(0);
    }

    /** A fling moves the header by the given distance, towards open. */
    public void fling(int distance, float velocityX, float velocityY) {
        // The distance's sign is ignored and the result is capped at 0. From -200, a distance of
        // 150 goes to -50, and a distance of 300 goes to 0, fully open.
        animateTo((int) Math.min(0, child.getTranslationY() + Math.abs(distance)));
    }

    public void animateTo(final int offset) {
        // Cancelling before reading the start point makes the new move begin where the old one
        // stopped.
        if (animator != null) animator.cancel();
        final float from = child.getTranslationY();
        animator = ValueAnimator.ofFloat(from, offset);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            // The last argument is this frame's step in pixels; the fraction passed before it runs
            // from 0 to 1 over this move only.
            float before = child.getTranslationY();
            float now = (float) a.getAnimatedValue();
            child.setTranslationY(now);
            if (callback != null) callback.onSlide(child, scrollTarget, a.getAnimatedFraction(), now - before);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // One flag per animation, since the framework calls onAnimationEnd after
            // onAnimationCancel.
            private boolean cancelled;

            @Override public void onAnimationStart(Animator animation) {
                if (callback != null) callback.onSlideStart();
            }

            @Override public void onAnimationCancel(Animator animation) {
                cancelled = true;
                if (callback != null) callback.onSlideStop();
            }

            @Override public void onAnimationEnd(Animator animation) {
                if (callback == null) return;
                callback.onSlideEnd();
                if (cancelled) return;
                callback.onRelease();
                // A target of 0 reports expand. An upward move such as 0 to -300 reports collapse.
                // A downward move to a nonzero target, such as -300 to -100, reports neither.
                if (offset == 0) callback.onExpand();
                else if (from > offset) callback.onCollapse();
            }
        });
        animator.start();
    }
}
