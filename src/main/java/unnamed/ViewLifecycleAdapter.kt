/*
 * A base class whose lifecycle and data callbacks all default to no-ops, so subclasses override
 * only the events they need.
 */
package unnamed

import android.view.ViewGroup

/**
 * 视图生命周期
 */
abstract class ViewLifecycleAdapter {
    open fun onStart() {}
    open fun onStop() {}
    open fun onAttach(parent: ViewGroup? = null) {}
    open fun setName(name: String) {}
    open fun onDataChanged(carry: ErrorResult) {}
    open fun onShow() {}
    open fun onHide() {}
    open fun onReset() {}
    open fun onDestroy() {}
    open fun onRefresh() {}
    open fun onRelease() {}
}
