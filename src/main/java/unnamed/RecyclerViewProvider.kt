package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A video list that hands its RecyclerView and the video id at a position to the player that scrolls with it. */
interface RecyclerViewProvider {
    fun getVideoIdAt(position: Int): String
    fun provideRecyclerView(): RecyclerView
}
