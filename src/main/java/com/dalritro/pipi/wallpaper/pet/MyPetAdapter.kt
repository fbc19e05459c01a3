/*
 * Binds each PetBean in the grid to its name, its preview image and two labels. The labels are
 * shown only when some view from PetRepository.getPetViews() holds a pet with the same id. Tapping
 * the cancel label reports an event, passes the item to PetRepository.markUsed and hides both
 * labels on that row directly, without notifying the adapter. The next rebind recomputes both
 * labels from the repository.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.PetRepository
import unnamed.StringDecoder

class MyPetAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_my_pet_list) {

    /**
     * Scans every current pet view and compares ids. An empty list yields false, so both labels
     * are hidden.
     */
    private fun isPetOwned(item: PetBean): Boolean = PetRepository.getPetViews().any { it.pet.id == item.id }

    override fun convert(holder: BaseViewHolder, item: PetBean) {
        // A null name becomes empty text, so a recycled row never keeps the previous pet's name.
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName ?: ""
        ImageLoader2.with(context).load(item.previewImage).into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility =
            if (isPetOwned(item)) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvUseIng).visibility =
            if (isPetOwned(item)) View.VISIBLE else View.GONE
        // The listener is set again on each bind, so a recycled row always acts on the item and
        // holder it currently shows.
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).setOnClickListener { onCancelOpenPetClick(item, holder, it) }
    }

    companion object {
        private fun onCancelOpenPetClick(item: PetBean, holder: BaseViewHolder, view: View) {
            EventTracker3.report(
                StringDecoder.decode(""),
                EventTracker3.buildEvent(
                    eventDt = StringDecoder.decode(""),
                    source = StringDecoder.decode(""),
                    entId = StringDecoder.decode(""),
                    entNm = StringDecoder.decode(""),
                    content = item.wallpaperName.toString()
                )
            )
            PetRepository.markUsed(item)
            // Hides the labels on this holder only. Other rows that show the same pet keep their
            // labels until they are rebound.
            holder.itemView.findViewById<TextView>(R.id.tvUseIng).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility = View.GONE
        }
    }
}
