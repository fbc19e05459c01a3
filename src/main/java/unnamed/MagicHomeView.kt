/*
 * Drives the magic section of the home screen. start first wires up the "more" button and adapter
 * item clicks, then registers this view with the presenter and requests page 1. The presenter
 * delivers results through showMagicList, which sets a horizontal layout and fills the adapter. A
 * click first records a tracking event, then opens either the magic list screen or a preview that
 * carries the clicked bean.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.magic.interact.MagicHeadAdapter
import java.util.ArrayList

class MagicHomeView(val context: Context, val view: View) : MagicCallback {

    private var presenter: HomePresenter = HomePresenter()
    private var magicAdapter: MagicHeadAdapter = MagicHeadAdapter()

    fun start() {
        bindClickListeners()
        loadMagicData()
    }

    private fun bindClickListeners() {
        view.findViewById<TextView>(R.id.moreMagicHome).setOnClickListener { clickView ->
            openMagicActivity()
        }

        magicAdapter?.setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, clickView: View, position: Int ->
            openMagicPreview(baseQuickAdapter, position)
        }
    }

    private fun loadMagicData() {
        // The callback is registered before the load request, so the loaded list has a receiver.
        presenter.bindMagicCallback(this)
        presenter.loadMagicPage(1)
    }

    private fun openMagicActivity() {
        EventTracker3.trackEvent(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        val intent = Intent(context, MagicActivity::class.java)
        context.startActivity(intent)
    }

    private fun openMagicPreview(baseQuickAdapter: BaseQuickAdapter<*, *>, position: Int) {
        // The item at the clicked position is cast to MagicBean, so the adapter must hold only
        // MagicBean items.
        val data = baseQuickAdapter.data[position] as MagicBean

        EventTracker3.trackEvent(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), magicId = data.id.toString()))

        val intent = Intent(context, MagicPreviewActicity::class.java).also {
            // The clicked bean travels to the preview screen as an intent extra under a decoded
            // key.
            it.putExtra(StringDecoder.decode(""), data)
        }
        context.startActivity(intent)
    }

    override fun showMagicList(list: ArrayList<MagicBean>) {
        with(view) {
            // The layout manager and adapter are set again each time a list is delivered, not once
            // at start.
            findViewById<RecyclerView>(R.id.magicHomeRecyclerView).layoutManager =
                LinearLayoutManager(this@MagicHomeView.context, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.magicHomeRecyclerView).adapter = magicAdapter
            magicAdapter.setList(list)
        }
    }

    /**
     * Position changes are ignored.
     */
    override fun onPositionChanged(position: Int) {
    }
}
