/*
 * Drives a five-column pet picker grid inside petView. It keeps selectedIndex in step with the
 * adapter's highlight and reports each selection to one listener, with a flag that separates user
 * taps from programmatic choices. A see-more button widens the panel. selectByWidgetCode loads
 * data and preselects an item, and reset empties the grid.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

class IslandMainPet(val activity: Activity, val petView: View) {
    val adapter = IslandMainPetAdapter()
    var selectedIndex = 0
    /**
     * Defaults to a no-op, so selections made before setOnSelectListener is called do nothing.
     * Only one listener is kept, and a later call replaces it.
     */
    private var onSelectListener: (index: Int, fromUserClick: Boolean) -> Unit = { _, _ -> }

    init {
        setupRecycler()
        bindListeners()
    }

    private fun setupRecycler() {
        petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler).apply {
            layoutManager = GridLayoutManager(petView.context, 5)
            adapter = this@IslandMainPet.adapter
        }
    }

    private fun bindListeners() {
        adapter.setOnItemClickListener { _, _, i ->
            if (this@IslandMainPet.adapter.data[i] != null) {
                selectedIndex = i
                this@IslandMainPet.adapter.setSelectedPosition(i)
                onSelectListener(i, true)
            }
        }
        petView.findViewById<FrameLayout>(R.id.seeMore)
                .setOnClickListener {
                    petView.findViewById<ImageView>(R.id.masks).visibility = View.GONE
                    petView.findViewById<FrameLayout>(R.id.seeMore).visibility =
                            View.GONE
                    // Reassigning layoutParams afterwards makes the view lay itself out again at
                    // the new size; changing the fields alone would not.
                    val layoutParams: ViewGroup.LayoutParams = petView.layoutParams
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    petView.layoutParams = layoutParams
                }
    }

    fun reset() {
        selectedIndex = 0
        adapter.setList(ArrayList())
        adapter.setSelectedPosition(0)
    }

    fun getSelectedPet(): IslandPetBean? {
        // After reset the list is empty, so index 0 >= size 0 and this returns null instead of
        // throwing.
        return if (selectedIndex >= adapter.data.size) null else adapter.data[selectedIndex]
    }

    fun setOnSelectListener(listener: (index: Int, fromUserClick: Boolean) -> Unit) {
        onSelectListener = listener
    }

    fun selectByWidgetCode(data: ArrayList<IslandPetBean>, widgetCode: String) {
        var index = -1
        for ((i, pet) in data.withIndex()) {
            if (pet.pet.widgetCode == widgetCode) {
                index = i
                break
            }
        }
        // Falls back to the first item when no pet matches. With empty data this still leaves
        // index 0, which getSelectedPet then reports as null.
        if (index < 0) index = 0
        adapter.setList(data)
        selectedIndex = index
        adapter.setSelectedPosition(index)
        // fromUserClick is false here, so the listener can tell this preselection apart from a
        // tap.
        onSelectListener(index, false)
    }
}
