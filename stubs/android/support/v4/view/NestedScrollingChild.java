// Stand-in for the support library's NestedScrollingChild, which the served SmartRefreshLayout 2.x kernel (built against the support library)
// names as a super-interface; the layout implements the nested-scrolling methods itself.
package android.support.v4.view;

public interface NestedScrollingChild {
}
