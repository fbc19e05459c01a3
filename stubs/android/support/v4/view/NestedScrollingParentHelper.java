// Stand-in for the support library's NestedScrollingParentHelper, which the served SmartRefreshLayout 2.x kernel (built against the support library) uses: androidx's helper.
package android.support.v4.view;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(android.view.ViewGroup view) {
        super(view);
    }
}
