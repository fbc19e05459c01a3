/*
 * Ad listener for WallPaperListAdapter rows whose payload is an index into adapter data. A result
 * is shown only while the holder sits at that index (layout position minus header count), and
 * dismissing the ad removes that item and refreshes the whole list.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.AdController
import unnamed.AdControllerListener

class WallPaperListAdapterListener(
    private val holder: BaseViewHolder,
    private val adapter: WallPaperListAdapter
) : AdControllerListener() {
    @SuppressLint("NotifyDataSetChanged")
    override fun onDismiss(adController: AdController) {
        super.onDismiss(adController)
        try {
            // A non-Int payload or an out-of-range index throws here; the exception is only
            // printed and data stays unchanged.
            val position: Int = adController.payload as Int
            adapter.data.removeAt(position)
            adapter.notifyDataSetChanged()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onResult(adController: AdController) {
        super.onResult(adController)

        if (adController.payload == holder.layoutPosition - adapter.headerLayoutCount) {
            adController.clearContainer()
            adController.showAd(adapter.getActivity())
        }
    }
}
