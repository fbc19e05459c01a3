// Stand-in for the support design library's CoordinatorLayout, which the served SmartRefreshLayout 2.x kernel (built against the support
// library) tests its parent against (no app view is one): androidx's.
package android.support.design.widget;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(android.content.Context context) {
        super(context);
    }
}
