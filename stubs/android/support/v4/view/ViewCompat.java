// Stand-in for the support library's ViewCompat, which the served SmartRefreshLayout 2.x kernel (built against the support library) calls statically: androidx's.
package android.support.v4.view;

public class ViewCompat extends androidx.core.view.ViewCompat {
    protected ViewCompat() {
    }
}
