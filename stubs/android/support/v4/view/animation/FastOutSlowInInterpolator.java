// Stand-in for the support library's FastOutSlowInInterpolator, which the served SmartRefreshLayout 2.x MaterialHeader
// (built against the support library) creates for its spinner: androidx's.
package android.support.v4.view.animation;

public class FastOutSlowInInterpolator extends androidx.interpolator.view.animation.FastOutSlowInInterpolator {
}
