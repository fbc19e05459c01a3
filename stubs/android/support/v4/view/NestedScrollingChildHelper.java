// Stand-in for the support library's NestedScrollingChildHelper, which the served SmartRefreshLayout 2.x kernel (built against the support library) uses: androidx's helper.
package android.support.v4.view;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(android.view.View view) {
        super(view);
    }
}
