/*
 * Hooks a pull-to-refresh layout into a CoordinatorLayout page: nested scrolling on the refresh
 * layout is turned off, and every direct AppBarLayout child reports expanded/collapsed flags to
 * the caller's StateListener.
 */
package unnamed;

import com.scwang.smart.refresh.layout.api.RefreshKernel;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarOffsetHelper {

    public static void configureCoordinator(View rootView, RefreshKernel controller, StateListener listener) {
        // Any Throwable during setup is swallowed, so a failure leaves the page without listeners
        // instead of crashing.
        try {
            if (rootView instanceof CoordinatorLayout) {
                controller.getRefreshLayout().setEnableNestedScroll(false);
                listenToAppBars((ViewGroup) rootView, listener);
            }
        } catch (Throwable t) {
        }
    }

    // Reports each AppBarLayout's offset as "fully expanded" / "fully collapsed" flags.
    private static void listenToAppBars(ViewGroup parent, StateListener stateListener) {
        // Only direct children are scanned, last to first; nested AppBarLayouts get no listener.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);

            if (child instanceof AppBarLayout) {
                ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                        boolean isVisible = (offset >= 0);
                        // With a scroll range of 200, offset -200 gives 200 + -200 = 0, so hidden
                        // is true; offset 0 gives visible true.
                        boolean isHidden = (appBarLayout.getTotalScrollRange() + offset <= 0);
                        stateListener.onStateChanged(isVisible, isHidden);
                    }
                });
            }
        }
    }
}
