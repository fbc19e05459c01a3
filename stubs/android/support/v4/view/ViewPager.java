// Stand-in for the support library's ViewPager, which the served SmartRefreshLayout 2.x kernel (built against the support library) tests views against (no app view is one).
package android.support.v4.view;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(android.content.Context context) {
        super(context);
    }
}
