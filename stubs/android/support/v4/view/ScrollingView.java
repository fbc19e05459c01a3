// Stand-in for the support library's ScrollingView, which the served SmartRefreshLayout 2.x kernel (built against the support library) tests views against: the androidx one.
package android.support.v4.view;

public interface ScrollingView extends androidx.core.view.ScrollingView {
}
