package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * Keeps the image loads of the attached lists from running while a list flings: Glide's requests for the list pause
 * when it settles from a fling and resume once it is idle again.
 */
object ListScrollHelper {
    private val lists = mutableListOf<RecyclerView>()

    private val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val requests = Glide.with(recyclerView)
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) requests.pauseRequests() else requests.resumeRequests()
        }
    }

    fun attach(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(listener)
        lists += recyclerView
    }

    fun bind(recyclerView: RecyclerView) = attach(recyclerView)

    fun setupScrollListCloseSiege(recyclerView: RecyclerView) = attach(recyclerView)

    /** Resumes the paused loads and lets go of the lists. */
    fun reset() {
        lists.forEach { it.removeOnScrollListener(listener); Glide.with(it).resumeRequests() }
        lists.clear()
    }

    fun stop() = reset()
}
