/*
 * Shows a horizontal row of widget background choices and reports which one the user taps. The
 * constructor builds a fixed list of 24 entries: one of type -1, one of type 3, one of type 2,
 * five of type 1 with image resources, and sixteen of type 0 with color strings. After
 * construction, a posted block inflates the layout, attaches the recycler and adapter, wires the
 * click handler and loads the list. The highlighted entry lives only in the adapter's
 * selectedPosition. A tap updates it, sends a tracking event and notifies the listener; type 3
 * entries first go through the storage-permission and image-crop flow, which uses aspectRatio.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.EventTracker3
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder

/**
 * Hosts the background picker; the adapter's item types match the second constructor argument of
 * each choice.
 */
class BackgroundColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    /**
     * A single listener; setListeners replaces it, and while it is null taps still select and
     * report but notify no one.
     */
    private var listener: ColorChooseListener? = null
    private val adapter: BackgroundColorAdapter
    /**
     * The first constructor argument of each entry equals its position in this list (0 to 23).
     */
    private val colorChoices: ArrayList<BackgroundColorChoose> = ArrayList()
    /**
     * Width and height ratio passed to the image cropper for type 3 picks; stays 1:1 until
     * updateAspectRatio gets a non-null size.
     */
    var aspectRatio = Size(1, 1)

    /**
     * The dimension resource is read each time and converted to whole pixels.
     */
    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)

    /**
     * Builds a new params object on every read: width -1 (MATCH_PARENT) by layoutHeight.
     */
    private val myLayoutParams: RelativeLayout.LayoutParams
        get() = RelativeLayout.LayoutParams(-1, layoutHeight)

    /**
     * Entries are added in display order, so the list position of an entry is also its adapter
     * position.
     */
    init {
        val disabled = BackgroundColorChoose(0, -1)
        colorChoices.add(disabled)
        val chooseImg = BackgroundColorChoose(1, 3)
        colorChoices.add(chooseImg)
        val gradual = BackgroundColorChoose(2, 2)
        colorChoices.add(gradual)
        val comb1 = BackgroundColorChoose(3, 1)
        comb1.resId = R.mipmap.bg_widget_backgroud_1
        colorChoices.add(comb1)

        val comb2 = BackgroundColorChoose(4, 1)
        comb2.resId = R.mipmap.bg_widget_backgroud_2
        colorChoices.add(comb2)

        val comb3 = BackgroundColorChoose(5, 1)
        comb3.resId = R.mipmap.bg_widget_backgroud_3
        colorChoices.add(comb3)

        val comb4 = BackgroundColorChoose(6, 1)
        comb4.resId = R.mipmap.bg_widget_backgroud_4
        colorChoices.add(comb4)

        val comb5 = BackgroundColorChoose(7, 1)
        comb5.resId = R.mipmap.bg_widget_backgroud_5
        colorChoices.add(comb5)

        val color1 = BackgroundColorChoose(8, 0)
        color1.color = StringDecoder.decode("")
        colorChoices.add(color1)

        val color2 = BackgroundColorChoose(9, 0)
        color2.color = StringDecoder.decode("")
        colorChoices.add(color2)

        val color3 = BackgroundColorChoose(10, 0)
        color3.color = StringDecoder.decode("")
        colorChoices.add(color3)

        val color4 = BackgroundColorChoose(11, 0)
        color4.color = StringDecoder.decode("")
        colorChoices.add(color4)

        val color5 = BackgroundColorChoose(12, 0)
        color5.color = StringDecoder.decode("")
        colorChoices.add(color5)

        val color6 = BackgroundColorChoose(13, 0)
        color6.color = StringDecoder.decode("")
        colorChoices.add(color6)

        val color7 = BackgroundColorChoose(14, 0)
        color7.color = StringDecoder.decode("")
        colorChoices.add(color7)

        val color8 = BackgroundColorChoose(15, 0)
        color8.color = StringDecoder.decode("")
        colorChoices.add(color8)

        val color9 = BackgroundColorChoose(16, 0)
        color9.color = StringDecoder.decode("")
        colorChoices.add(color9)

        val color10 = BackgroundColorChoose(17, 0)
        color10.color = StringDecoder.decode("")
        colorChoices.add(color10)

        val color11 = BackgroundColorChoose(18, 0)
        color11.color = StringDecoder.decode("")
        colorChoices.add(color11)

        val color12 = BackgroundColorChoose(19, 0)
        color12.color = StringDecoder.decode("")
        colorChoices.add(color12)

        val color13 = BackgroundColorChoose(20, 0)
        color13.color = StringDecoder.decode("")
        colorChoices.add(color13)

        val color14 = BackgroundColorChoose(21, 0)
        color14.color = StringDecoder.decode("")
        colorChoices.add(color14)

        val color15 = BackgroundColorChoose(22, 0)
        color15.color = StringDecoder.decode("")
        colorChoices.add(color15)

        val color16 = BackgroundColorChoose(23, 0)
        color16.color = StringDecoder.decode("")
        colorChoices.add(color16)
        // post runs the block after the constructor returns, so adapter, assigned below, is
        // already set when the block uses it.
        post {
            setupRecyclerView()
            setupClickListener()
            refreshColors()
        }
        adapter = BackgroundColorAdapter()
    }

    /**
     * Asks for storage permission from the top activity and, if it is granted, picks and crops a
     * single image at aspectRatio. onPicked gets only the first returned path. An empty result
     * invokes nothing, so the selection stays unchanged.
     */
    private fun requestPermission(onPicked: (String) -> Unit) {
        PermissionHelper.requestStoragePermission(ActivityUtils.getTopActivity(), object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                ShortcutWidgetHelper.pickAndCropImage(context, 1, aspectRatio.width, aspectRatio.height, object : ShortcutWidgetHelper.PathsCallback {
                    override fun onResult(uris: List<String>) {
                        if (uris.isNotEmpty()) {
                            onPicked.invoke(uris[0])
                        }
                    }
                })
            }

            override fun onDenied() {
                // On denial only a short toast appears; onPicked is never called.
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    private fun setupRecyclerView() {
        // The inflated layout gets myLayoutParams, so it spans the full width and is layoutHeight
        // tall.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.widget_detail_customization_background_color, null as ViewGroup?), this.myLayoutParams)
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        val flexboxLayoutManager = LinearLayoutManager(getContext(), 0, false)
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(flexboxLayoutManager)
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
    }

    /**
     * Type 3 taps select only after an image path comes back. All other types select at once. Both
     * paths then run the same steps in this order: set the position, rebind, report, notify.
     */
    private fun setupClickListener() {
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.data[position]
                // Type 3 entries need a picked image before they can count as chosen.
                if (item.itemType == 3) {
                    requestPermission { result ->
                        if (!TextUtils.isEmpty(result)) {
                            Tag.logDefault(StringDecoder.decode("") + result)
                            // Stores the path on the item itself, so the listener receives it with
                            // the choice.
                            item.filePath = result
                            adapter.selectedPosition = position
                            // Rebinds all rows, so the old row's check mark is hidden and the new
                            // one is shown.
                            adapter.notifyDataSetChanged()
                            reportChoice(item)
                            listener?.onColorChosen(item)
                        }
                    }
                } else {
                    adapter.selectedPosition = position
                    adapter.notifyDataSetChanged()
                    reportChoice(item)
                    listener?.onColorChosen(item)
                }
            }
        })
    }

    // Sends a tracking event for the chosen background
    private fun reportChoice(item: BackgroundColorChoose) {
        val action: String = StringDecoder.decode("")
        val k1: String = StringDecoder.decode("")
        val k2: String = StringDecoder.decode("")
        val k3: String = StringDecoder.decode("")
        val k4: String = StringDecoder.decode("")
        // The app label depends on the item type: one value for type 2, one for type 3, and a
        // shared value for every other type.
        val app: String = when (item.itemType) {
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // Falls back to an empty string when there is no current widget state or its activity
        // reference is gone.
        val activity: String = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: ""
        val placeholder: String = WidgetDetailAct.getCurrentWidgetState()?.unlockWay ?: ""
        val context: String? = null
        val extraInfo: Int = 0
        val trackId: String? = null
        val tag: Long = 0
        val baseEvent = EventTracker3.createEvent(k1, k2, k3, k4, context, app, extraInfo, activity, null as String?, trackId, placeholder, tag, null as String?)
        EventTracker3.report(action, baseEvent)
    }

    /**
     * Hands the fixed choices to the adapter; the adapter stays empty until this first runs from
     * the posted block.
     */
    fun refreshColors() {
        adapter.setNewData(colorChoices)
    }

    /**
     * Moves the highlight to the stored index from the config without notifying the listener or
     * reporting. Any negative index becomes -1, which matches no row, so no check mark shows.
     */
    fun selectBackgroundColor(mBackgroundColor: EditConfig.BackgroundColor) {
        val index = mBackgroundColor.backgroundColor.index
        if (index >= 0) {
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()
        } else {
            adapter.selectedPosition = -1
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * A null size is ignored and the previous ratio is kept.
     */
    fun updateAspectRatio(size: Size?) {
        if (size == null) return
        aspectRatio = size
    }

    fun setListeners(listener: ColorChooseListener) {
        this.listener = listener
    }

    /**
     * Passing null gives the adapter no data until refreshColors supplies the list.
     */
    inner class BackgroundColorAdapter : BaseMultiItemQuickAdapter<BackgroundColorChoose, BaseViewHolder>(null) {
        /**
         * -1000 matches no layout position, so nothing looks selected until a tap or
         * selectBackgroundColor sets it.
         */
        var selectedPosition: Int = -1000

        init {
            addItemType(-1, R.layout.item_widget_config_for_backgroud_color_list_disable)
            addItemType(0, R.layout.item_widget_config_for_backgroud_color_list_type0)
            addItemType(1, R.layout.item_widget_config_for_backgroud_color_list_type1)
            addItemType(2, R.layout.item_widget_config_for_backgroud_color_list_type2)
            addItemType(3, R.layout.item_widget_config_for_backgroud_color_list_type3)
        }

        /**
         * Only types 0 and 1 show or hide the check mark. Types 2 and 3 just set their text, and
         * type -1 keeps its layout as inflated.
         */
        protected override fun convert(helper: BaseViewHolder, item: BackgroundColorChoose) {
            when (item.itemType) {
                0 -> {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, so each type 0 color must be in a form it accepts, such as #RRGGBB.
                    helper.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundColor(Color.parseColor(item.color))
                    // Compares against the layout position; selectedPosition is an adapter
                    // position, and with no header rows the two are the same.
                    if (selectedPosition == helper.getLayoutPosition()) {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.VISIBLE
                    } else {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.GONE
                    }
                }

                1 -> {
                    helper.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundResource(item.resId)
                    if (selectedPosition == helper.getLayoutPosition()) {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.VISIBLE
                    } else {
                        helper.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.GONE
                    }
                }

                2 -> {
                    helper.itemView.findViewById<TextView>(R.id.tvColor).setText(StringDecoder.decode(""))
                }

                3 -> {
                    // The preview image stays hidden even after a file path has been picked; only
                    // the text and its background are set.
                    helper.itemView.findViewById<ImageView>(R.id.imgPreView).setVisibility(View.GONE)
                    helper.itemView.findViewById<TextView>(R.id.tvColor).setText(StringDecoder.decode(""))
                    helper.itemView.findViewById<TextView>(R.id.tvColor).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_white_s1_black_c204))
                }
            }
        }
    }

    interface ColorChooseListener {
        fun onColorChosen(colorChoose: BackgroundColorChoose)
    }
}
