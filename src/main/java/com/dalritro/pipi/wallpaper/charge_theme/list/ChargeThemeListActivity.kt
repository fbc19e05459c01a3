/*
 * Shows charge animation themes in a two-column grid, paging them in from a POST request driven by
 * the refresh layout, and opens a detail screen when a cover is tapped. initViews sets up the list
 * and click handlers before initData calls refresh(), which runs the onRefresh block. Each page's
 * size sets endReached, which the scroll listener reads to send an event once the last item is
 * fully visible and nothing is left to load.
 */
package com.dalritro.pipi.wallpaper.charge_theme.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverGridLayoutManager
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.pipi.wallpaper.networkv2.SerializationConverter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.charge_theme.ChargeAnimBean
import com.dalritro.pipi.wallpaper.charge_theme.detail.ChargeThemeDetailActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityChargeThemeListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import unnamed.DensityUtils
import unnamed.EventTracker3
import unnamed.JsonPairBody
import unnamed.StringDecoder
import unnamed.loadRound

class ChargeThemeListActivity : BaseVBActivity<ActivityChargeThemeListBinding, ViewModel>() {

    companion object Launcher {

        /**
         * Number of items asked for per page, and also the size a page must reach for another page
         * to be expected.
         */
        private const val pageSize = 20

        fun start(context: Context) {
            context.startActivity(Intent(context, ChargeThemeListActivity::class.java))
        }
    }

    // True once a page came back with fewer than pageSize items
    private var endReached = false

    /**
     * Wraps EventTracker3 so every event from this screen shares the same decoded key and first
     * two event fields, and only action, target and the optional content change.
     */
    private fun sendEvent(action: String, target: String, content: String = "") {
        EventTracker3.track(
            StringDecoder.decode("uLM7tKNzAt39hQzL7yunpwOoVF24CfXI_Pitx7zG01zbZnkoO8jaFotr5tkEWUp3"),
            EventTracker3.createEvent(
                StringDecoder.decode("y0WnCg"),
                StringDecoder.decode("QkfQ34K6M7wqdjR1DW2BNQ9qsdIJ2DY1"),
                action,
                target,
                content = content
            )
        )
    }

    override fun initViews(savedInstanceState: Bundle?) {
        sendEvent("", StringDecoder.decode("qkUfaAdDtjBP6vy44Gz168Uk93wRFBwF"))
        binding.aliasText.setOnClickListener {
            sendEvent("", StringDecoder.decode("Qfie8LVZNn7_z1uxInJt8LM2ha3lF4kK"))
            onBackPressed()
        }
        initList()
    }

    override fun initData() {
        // Runs after initViews, so the onRefresh handler is already in place when this starts the
        // first load.
        binding.refreshLayout.refresh()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Tracked after the super call, so the event is sent after the back press has already been
        // handled.
        sendEvent(StringDecoder.decode("2FLUny7P6hg7kCfKypo51qitEs11bEX0"), StringDecoder.decode("kBILZqUSrmrKA6V6X-yGfbP2lz294T9b"))
    }

    private fun initList() {
        binding.recyclerView.grid(2)
            .divider {
                orientation = DividerOrientation.VERTICAL
                setDivider(DensityUtils.dp2px(8, this@ChargeThemeListActivity))
            }.divider {
                orientation = DividerOrientation.HORIZONTAL
                setDivider(DensityUtils.dp2px(8, this@ChargeThemeListActivity))
            }.setup {
                addType<ChargeAnimBean>(R.layout.item_activity_qrcode_wp_list)
                onClick(R.id.iv_cover) {
                    val item = getModel<ChargeAnimBean>()
                    // Sends the item's chargeText as event content, then opens the detail screen
                    // with the tapped item.
                    sendEvent(StringDecoder.decode("3FTvhhAkDKLD_cl0spaVV1krkhqJbbvZbIsA08SYMjsCpYbLKgt-tqMp"), StringDecoder.decode("gOZf5ILD31mj7IFK2kAB4va4oUpa6R28"), item.chargeText.toString())
                    ChargeThemeDetailActivity.start(context, item)
                }
                onBind {
                    val item = getModel<ChargeAnimBean>()
                    val binding = getBinding<ItemActivityQrcodeWpListBinding>()

                    // A null cover is skipped; otherwise its URL is trimmed and drawn with 8 dp
                    // rounded corners.
                    item.coverImg?.let { binding.aliasText.loadRound(it.trim(), DensityUtils.dp2px(8, context)) }
                    binding.summaryText.text = item.themeTitle ?: ""
                }
            }
        binding.refreshLayout.onRefresh {
            scope {
                // The page number comes from refreshLayout.index, so this one request serves both
                // the first load and later pages.
                val result = Post<List<ChargeAnimBean>>(StringDecoder.decode("")) {
                    converter = SerializationConverter()
                    json(
                        JsonPairBody(
                            StringDecoder.decode("") to 1,
                            StringDecoder.decode("") to binding.refreshLayout.index,
                            StringDecoder.decode("") to pageSize
                        )
                    )
                }.await()
                // The lambda tells the list whether more pages exist: with pageSize 20, a page of
                // 20 items keeps loading on, while a page of 12 sets endReached and returns false.
                addData(result) {
                    endReached = result.size < pageSize
                    result.size >= pageSize
                }
            }
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    sendEvent("", StringDecoder.decode("gOdJvJIrQOAHipZNLX-euj_A40-SoR0B"))
                    // The cast relies on grid(2) having installed a HoverGridLayoutManager.
                    val manager = binding.recyclerView.layoutManager as HoverGridLayoutManager
                    // True when the final item is fully on screen; an empty list also matches,
                    // since both sides are then -1.
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1
                        && endReached) {
                        sendEvent(StringDecoder.decode("2FLUny7P6hg7kCfKypo51qitEs11bEX0"), StringDecoder.decode("Eof_Y87teQWM05bGghi6hi0oliRTHv3h"))
                    }
                }
            }
        })
    }
}
