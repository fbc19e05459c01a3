// Stand-in for the support library's NestedScrollView, which the served SmartRefreshLayout 2.x kernel (built against the support library) tests views against (no app view is one).
package android.support.v4.widget;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(android.content.Context context) {
        super(context);
    }
}
