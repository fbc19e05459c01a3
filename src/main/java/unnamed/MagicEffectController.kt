package unnamed

import android.opengl.GLSurfaceView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

/** The magic make screen's effect list: the elements in the panel [panel]; picking one makes it the effect and
 * redraws the preview [glView]. */
class MagicEffectController(
    private val panel: View,
    private val elements: ArrayList<ElementBean>,
    private val glView: GLSurfaceView
) {
    private val adapter = ElementAdapter()

    fun start() {
        val list = panel.findViewById<RecyclerView>(R.id.recyclerViewElements)
        list.layoutManager = LinearLayoutManager(panel.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        adapter.setList(elements)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.updateSelectedPosition(position)
            glView.requestRender()
        }
        panel.visibility = View.VISIBLE
    }
}
