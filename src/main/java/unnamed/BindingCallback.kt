/*
 * Callback contract for binding one list item through a BindingAdapter view holder.
 */
package unnamed

import com.drake.brv.BindingAdapter

interface BindingCallback {
    fun bindItem(holder: BindingAdapter.BindingViewHolder)
}
