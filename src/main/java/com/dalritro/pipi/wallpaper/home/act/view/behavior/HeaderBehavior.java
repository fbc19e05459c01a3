/*
 * Moves a header view vertically through its translationY inside a CoordinatorLayout, keeping it
 * between the limit set by setMaxOffset, expected at or below 0, and 0. Upward nested scrolls
 * first push the header toward that limit in onNestedPreScroll, and only then reach the scrolling
 * target. Downward scroll that the target leaves unconsumed pulls the header back toward 0 in
 * onNestedScroll. Touch interception records the drag direction that onNestedPreFling needs before
 * it hands fast upward flings to a lazily created SlideBehavior, which also drives expandHeader
 * and collapseHeader. Offset changes are deduplicated in dispatchOffset and forwarded to a
 * HeaderListener, while slide events toggle consumeScroll, which blocks new nested scrolls between
 * onSlide and onRelease.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.dalritro.pipi.wallpaper.home.act.view.behavior.base.ViewOffsetBehavior;
import com.dalritro.pipi.wallpaper.home.act.view.behavior.widget.NestedLinearLayout;

import java.lang.ref.WeakReference;

import unnamed.AppConfig;
import unnamed.SlideBehavior;
import unnamed.StringDecoder;

public class HeaderBehavior extends ViewOffsetBehavior {

    private static final String TAG = StringDecoder.decode("");

    public static final int MAX_OFFSET = 600;

    public static final int HALF_OFFSET = MAX_OFFSET / 2;

    /**
     * Lower bound for translationY; every range check treats [maxOffset, 0] as the valid span, so
     * -600 lets the header rise 600 px. Stays 0 until setMaxOffset is called.
     */
    private int maxOffset;

    /**
     * True between the scroller's onSlide and onRelease callbacks; while set, onStartNestedScroll
     * rejects new nested scrolls and onNestedScroll does not pull the header down.
     */
    private boolean consumeScroll;

    /**
     * When false, onNestedScroll ignores events only while the header is at or beyond maxOffset;
     * onNestedPreScroll is unaffected.
     */
    private boolean scrollEnabled = true;

    /**
     * Last offset sent to the listener, so repeated values are dropped; it only advances while a
     * listener is set.
     */
    private int lastOffset;

    /**
     * Raw-Y distance from the last ACTION_DOWN to the latest ACTION_MOVE, negative when the finger
     * moved up. It is not reset on ACTION_DOWN, so it keeps the previous gesture's value until a
     * move arrives.
     */
    private int totalDragDistance;

    private float touchStartY;

    /**
     * Created on first need by ensureScroller and reused afterwards, bound to the parent and child
     * passed at that moment.
     */
    private SlideBehavior scroller;

    /**
     * Refreshed on every layout pass; the public expand, collapse and query methods read these
     * references, so at least one layoutChild call must come first.
     */
    private WeakReference<CoordinatorLayout> parentRef;

    private WeakReference<View> viewRef;

    private boolean isFlingingDown;

    /**
     * Whether the header was at or past maxOffset at the last check, so onStopNestedScroll fires
     * onExpand once per arrival at the limit rather than on every stop there.
     */
    private boolean overTopLimit;

    private int touchSlop;

    public SlideBehavior.SlideCallback callback;

    private HeaderListener headerListener;

    private Context context;

    private int minFlingVelocity;

    /**
     * Thread time from SystemClock.currentThreadTimeMillis, compared only against the same clock
     * on ACTION_UP.
     */
    private long touchDownTime;

    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Used when the behavior is declared in layout XML; the no-argument constructor leaves
        // context null until layoutChild fills it in.
        this.context = context;
        initViewConfiguration();
    }

    private void initViewConfiguration() {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    private boolean isAtMaxOffset(View child) {
        // Any translation at or beyond the limit counts, e.g. -600 or -610 with maxOffset -600.
        return child.getTranslationY() <= getMaxOffset();
    }

    private void logDebug(String tag, String msg) {
        if (AppConfig.INSTANCE.isDebug()) {
            Log.d(tag, msg);
        }
    }

    private boolean canOffsetBy(View child, float offset) {
        // Computes the translation after subtracting offset, truncated to int, and checks it stays
        // within [maxOffset, 0]. With maxOffset -600 and translation -100, an offset of 50 gives
        // -150 (true) while 550 gives -650 (false).
        int oldOffset = (int) (child.getTranslationY() - offset);
        return oldOffset >= getMaxOffset() && oldOffset <= 0;
    }

    private boolean isNestedLinearLayout(@NonNull View view) {
        return view instanceof NestedLinearLayout;
    }

    private void ensureScroller(@NonNull final CoordinatorLayout coordinatorLayout, @NonNull final View child) {
        if (scroller == null) {
            // The callback forwards every slide event to the public callback, also sends expand
            // and collapse to headerListener, and sets consumeScroll on slide and clears it on
            // release.
            scroller = new SlideBehavior(coordinatorLayout, child);
            scroller.setCallback(new SlideBehavior.SlideCallback() {

                @Override public void onExpand() {
                    if (callback != null) {
                        callback.onExpand();
                    }
                    if (headerListener != null) {
                        headerListener.onExpand();
                    }
                }

                @Override public void onRelease() {
                    consumeScroll = false;
                    if (callback != null) {
                        callback.onRelease();
                    }
                }

                @Override public void onSlide(View activeCard, View nextCard, float slideOffset, float slideOffsetPixels) {
                    consumeScroll = true;
                    if (callback != null) {
                        callback.onSlide(activeCard, nextCard, slideOffset, slideOffsetPixels);
                    }
                }

                @Override public void onCollapse() {
                    if (callback != null) {
                        callback.onCollapse();
                    }
                    if (headerListener != null) {
                        headerListener.onCollapse();
                    }
                }
            });
        }
    }

    private int getMaxOffset() {
        return maxOffset;
    }

    // Reports a changed header offset to the listener.
    private void dispatchOffset(int type, int offset) {
        // Nothing, lastOffset included, is updated without a listener. Offset 0 reports
        // onCollapse; one at or beyond maxOffset reports onExpand and sets overTopLimit so
        // onStopNestedScroll does not repeat it.
        if (headerListener != null) {
            if (lastOffset != offset) {
                logDebug(TAG, StringDecoder.decode("") + offset + StringDecoder.decode("") + lastOffset);
                if (offset == 0) {
                    headerListener.onCollapse();
                }
                headerListener.onOffsetChanged(isFlingingDown, offset, type);
                lastOffset = offset;
                if (offset <= maxOffset) {
                    headerListener.onExpand();
                    overTopLimit = true;
                }
            }
        }
    }

    @Override public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);
        parentRef = new WeakReference<>(parent);
        viewRef = new WeakReference<>(child);
        // Covers the no-argument constructor, whose touch slop and fling velocity stay unset until
        // the first layout.
        if (context == null) {
            context = parent.getContext();
            initViewConfiguration();
        }
    }

    @Override public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        boolean isAtMaxOffset = isHeaderCollapsed();
        logDebug(TAG, StringDecoder.decode("") + isAtMaxOffset);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = SystemClock.currentThreadTimeMillis();
                touchStartY = event.getRawY();
                logDebug(TAG, StringDecoder.decode(""));
                break;
            case MotionEvent.ACTION_MOVE:
                totalDragDistance = (int) (event.getRawY() - touchStartY);
                logDebug(TAG, StringDecoder.decode(""));
                break;
            case MotionEvent.ACTION_UP:
                logDebug(TAG, StringDecoder.decode(""));
                long duration = SystemClock.currentThreadTimeMillis() - touchDownTime;
                logDebug(TAG, StringDecoder.decode("") + duration);
                // A release under 10 ms after the press is not passed on and leaves isFlingingDown
                // as set by the previous event.
                if (duration < 10) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                logDebug(TAG, StringDecoder.decode(""));

                break;
            default:
                break;
        }
        // A negative distance means the finger moved up, which onNestedPreFling requires before
        // taking over a fling.
        isFlingingDown = totalDragDistance < 0;
        logDebug(TAG, StringDecoder.decode("") + totalDragDistance + StringDecoder.decode("") + isFlingingDown);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            int totalDragVelocityY = Math.abs(totalDragDistance);
        }
        return super.onInterceptTouchEvent(parent, child, event);
    }

    @Override public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY,
            boolean consumed) {
        logDebug(TAG, StringDecoder.decode("") + velocityY);
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        boolean isAtMaxOffset = !isAtMaxOffset(child);
        logDebug(TAG, StringDecoder.decode("") + isAtMaxOffset + StringDecoder.decode("") + isFlingingDown + StringDecoder.decode("") + velocityY + StringDecoder.decode("")
                + minFlingVelocity);
        // Takes the fling only when the last drag went upward, its speed exceeds the system
        // minimum fling velocity and the target is a NestedLinearLayout; otherwise the target
        // keeps it.
        if (isFlingingDown && Math.abs(velocityY) > minFlingVelocity && isNestedLinearLayout(target)) {
            ensureScroller(coordinatorLayout, child);
            scroller.setScrollTarget(target);
            // Passes the distance left to the limit: maxOffset -600 and translation -200 give
            // -400. Returning true stops the target from flinging itself.
            scroller.fling((int) (getMaxOffset() - child.getTranslationY()), velocityX, velocityY);
            return true;
        }
        return false;
    }

    @Override public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed,
            int type) {
        logDebug(TAG, StringDecoder.decode("") + child + StringDecoder.decode("") + target);
        // Downward scrolls are left to the target here; the header only follows them in
        // onNestedScroll after the target has used what it can.
        if (dy < 0) {
            return;
        }
        logDebug(TAG, StringDecoder.decode("") + dy + StringDecoder.decode("") + child.getTranslationY());
        // An out-of-range step snaps the header to the limit and leaves consumed untouched, so the
        // target scrolls the whole dy: translation -580 and dy 50 would give -630 with maxOffset
        // -600, so the header stops at -600 and the target gets all 50.
        if (!canOffsetBy(child, dy)) {
            int y = getMaxOffset();
            if (child.getTranslationY() != y) {
                logDebug(TAG, StringDecoder.decode("") + dy + StringDecoder.decode("") + child.getTranslationY() + StringDecoder.decode("") + y);
                child.setTranslationY(y);
                dispatchOffset(type, y);
            }
        } else {
            float translationY = child.getTranslationY();
            child.setTranslationY(translationY - dy);
            dispatchOffset(type, (int) (translationY - dy));
            // Claiming the full dy keeps the target still while the header moves.
            consumed[1] = dy;
            logDebug(TAG, StringDecoder.decode("") + translationY + StringDecoder.decode("") + dy + StringDecoder.decode("") + (translationY - dy));
        }
    }

    @Override public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed, int type) {
        if (!scrollEnabled) {
            if (isAtMaxOffset(child)) {
                return;
            }
        }
        // Only downward scroll the target could not absorb moves the header, and not during a
        // slide. Translation -600 with dyUnconsumed -40 becomes -560; the clamp keeps it from
        // passing 0.
        if (!consumeScroll && dyUnconsumed <= 0) {
            logDebug(TAG, StringDecoder.decode("") + dyConsumed + StringDecoder.decode("") + dyUnconsumed + StringDecoder.decode("") + consumeScroll);
            float translationY = child.getTranslationY() - dyUnconsumed;
            if (translationY > 0) {
                translationY = 0;
            }
            logDebug(TAG, StringDecoder.decode("") + translationY);
            if (child.getTranslationY() != translationY) {
                // The listener sees the new offset before the view is moved.
                dispatchOffset(type, (int) translationY);
                child.setTranslationY(translationY);
            }
        }
    }

    @Override public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes,
            int type) {
        boolean isVerticalScroll = (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        logDebug(TAG, StringDecoder.decode("") + isVerticalScroll);
        // Accepts only vertical nested scrolls and none during a slide, so the other nested
        // callbacks never see a gesture that began mid-slide.
        return !isVerticalScroll || consumeScroll ? false : true;
    }

    @Override public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        logDebug(TAG, StringDecoder.decode("") + child.getTranslationY());
        // Reports the resting offset; dispatchOffset drops it when it equals the last one sent.
        dispatchOffset(type, (int) child.getTranslationY());
        boolean isAtMaxOffset = isHeaderCollapsed();
        // If dispatchOffset just reported reaching the limit, overTopLimit is already true and
        // this second onExpand is skipped.
        if (!overTopLimit && isAtMaxOffset) {
            if (headerListener != null) {
                headerListener.onExpand();
            }
        }
        overTopLimit = isAtMaxOffset;
    }

    /** api method start */
    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public void expandHeader() {
        ensureScroller(parentRef.get(), viewRef.get());
        // Clears any scroll target left behind by a fling.
        scroller.setScrollTarget(null);
        scroller.expand();
    }

    public void collapseHeader() {
        ensureScroller(parentRef.get(), viewRef.get());
        scroller.setScrollTarget(null);
        // Animates through the same scroller, so its callbacks update consumeScroll and the
        // listeners as during a fling.
        scroller.animateTo(maxOffset);
    }

    public boolean isHeaderCollapsed() {
        return isAtMaxOffset(viewRef.get());
    }

    /**
     * register HeaderListener
     */
    public void setHeaderListener(HeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    /**
     * register header callback
     */
    public void setCallback(SlideBehavior.SlideCallback callback) {
        this.callback = callback;
    }

    /**
     * set max offset
     */
    public void setMaxOffset(int maxOffset) {
        // Expected at or below 0; above 0 no translation can satisfy canOffsetBy's range.
        this.maxOffset = maxOffset;
    }

    /** api method end */
    public interface HeaderListener {

        /**
         * header is expand
         */
        void onExpand();

        /**
         * Receives the drag direction from the last intercepted touch event, the header
         * translation truncated to int, and the nested scroll type passed to the behavior
         * callback.
         */
        void onOffsetChanged(boolean isFlingingDown, final int offset, final int type);

        /**
         * header is collapse
         */
        void onCollapse();
    }

}
