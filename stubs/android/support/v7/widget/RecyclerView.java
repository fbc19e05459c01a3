// Stand-in for the support library's RecyclerView, which the served SmartRefreshLayout 2.x kernel (built against the support library) tests views against (no app view is one).
package android.support.v7.widget;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(android.content.Context context) {
        super(context);
    }
}
