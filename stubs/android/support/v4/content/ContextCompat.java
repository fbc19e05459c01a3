// Stand-in for the support library's ContextCompat, which the served SmartRefreshLayout 2.x kernel (built against the support library) calls statically: androidx's.
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
    protected ContextCompat() {
    }
}
