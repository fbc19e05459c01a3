// Stand-in for the support library's FragmentActivity, which the served SmartRefreshLayout 2.x ClassicsHeader (built
// against the support library) tests its context against (no app activity is one): androidx's.
package android.support.v4.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
