// Stand-in for the support library's NestedScrollingParent, which the served SmartRefreshLayout 2.x kernel names
// as a super-interface; the layout implements the nested-scrolling methods itself.
package android.support.v4.view;

public interface NestedScrollingParent {
}
