// Stand-in for the support library's ActivityCompat, which the served ARouter (built against the support library)
// calls statically to start a routed activity: androidx's.
package android.support.v4.app;

public class ActivityCompat extends androidx.core.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
