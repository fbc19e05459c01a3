/*
 * Drives the editable preview of an astronaut-themed panel widget. It inflates one of three
 * layouts by widget code and fills the view with device status. It also keeps an XPanelConfig of
 * text color, background color and alpha, which the edit setters write into. onAttach binds the
 * view: it gathers the TextViews, loads any saved config from the data holder, reapplies color,
 * background and alpha, then reads one device status snapshot and pushes it into the wifi,
 * cellular, battery, bluetooth and storage views. getTitleText serializes the edited config to
 * JSON, while baseConfig stays a default that the color callbacks fall back to.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidgetView
import unnamed.ShortcutWidgetHelper
import unnamed.StorageConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetInfo

class XPanelAstronautEditProvider(info: WidgetInfo): BaseWidgetView(info) {

    /**
     * A fresh default config for this widget code. Nothing reassigns or edits it, so the color
     * callbacks below always restore these defaults.
     */
    private var baseConfig = XPanelConfig.create(info.code)
    /**
     * The working copy that every setter writes into. onAttach replaces it with the saved config
     * when the data holder has one.
     */
    private var config = XPanelConfig.create(info.code)
    /**
     * Filled in onAttach before setColor runs, so a color change reaches only the views collected
     * by then.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * Walks the tree depth-first, adding every TextView to textViews and returning the count of
     * non-group views. Groups add their children's counts but not themselves. Example: a layout
     * holding a TextView and a frame with one ImageView returns 2 and adds one TextView. Null
     * returns 0, and a lone view returns 1.
     */
    private fun collectTextViews(view: View?): Int {
        var n = 0
        if (view == null) {
            return 0
        }
        if (view is ViewGroup) {
            for (i in 0..view.childCount-1) {
                val childView = view.getChildAt(i)
                if(childView is ViewGroup) {
                    n += collectTextViews(view.getChildAt(i))
                }else{
                    if (childView is TextView) {
                        textViews.add(childView)
                    }
                    n++
                }
            }
        } else {
            if(view is TextView){
                textViews.add(view)
            }
            n = 1
        }
        return n
    }



    /**
     * Chooses between two icons and labels from one flag of the status snapshot. The ?. calls let
     * layouts without these ids skip the update, and the wifi and bluetooth updates below follow
     * the same pattern.
     */
    private fun updateCellularIcon(storage: StorageConfig) {
        val imgCelullar = getView().findViewById<ImageView>(R.id.ivCellular)
        val tvCelullar = getView().findViewById<TextView>(R.id.tvCellular)

        if (storage.isVisibleState()) {
            imgCelullar?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
            tvCelullar?.text = StringDecoder.decode("")
        } else {
            imgCelullar?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
            tvCelullar?.text = StringDecoder.decode("")
        }
    }


    /**
     * Both labels append the formatted byte count of internal storage to a fixed prefix. The ring
     * shows the used percentage as its progress.
     */
    private fun updateStorage(storage: StorageConfig) {
        val tvLastStorage = getView().findViewById<TextView>(R.id.tvLastStorage)
        tvLastStorage?.text = StringDecoder.decode("") + ShortcutWidgetHelper.formatFileSize(storage
            .getInternalStorage().getAvailableRaw())

        val tvTotalStorage = getView().findViewById<TextView>(R.id.tvTotalStorage)
        tvTotalStorage?.text = StringDecoder.decode("") + ShortcutWidgetHelper.formatFileSize(storage
            .getInternalStorage().getTotalRaw())

        val pbStorage = getView().findViewById<com.mikhaellopez.circularprogressbar.CircularProgressBar>(R.id
            .pbStorage)
        pbStorage?.progress = storage.getInternalStorage().getUsedPercent()
    }


    private fun updateWifi(storage: StorageConfig) {

        val imgWifi = getView().findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = getView().findViewById<TextView>(R.id.tvWifi)

        if (storage.isEnabled()) {
            imgWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
            tvWifi?.text = StringDecoder.decode("")
        } else {
            imgWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
            tvWifi?.text = StringDecoder.decode("")
        }
    }


    private fun updateBluetooth(storage: StorageConfig) {
        val imgBluetooth = getView().findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = getView().findViewById<TextView>(R.id.tvBluetooth)

        if (storage.isLocked()) {
            imgBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
            tvBluetooth?.text = StringDecoder.decode("")
        } else {
            imgBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
            tvBluetooth?.text = StringDecoder.decode("")
        }
    }

    /**
     * One count drives both bar and label, so a count of 57 sets progress 57 and text "57%".
     */
    private fun updateBattery(storage: StorageConfig) {
        val count = storage.getCount()
        val pbProcess = getView().findViewById<ProgressBar>(com.norvomex.qtbz.R.id.pbBattery)
        pbProcess?.progress = count
        val tvCount = getView().findViewById<TextView>(com.norvomex.qtbz.R.id.tvBattery)
        tvCount?.text= "$count%"
    }



    /**
     * The title is the whole edited config as JSON, so it reflects every setter called so far.
     */
    override fun getTitleText(): String = GsonUtils.toJson(config)

    /**
     * The row count is reused as the background alpha. It is stored in config.alpha and applied to
     * the background image only when that view exists.
     */
    override fun setRowCount(count: Int) {
        super.setRowCount(count)
        config.alpha = count
        val imgBackground = getView().findViewById<ImageView>(com.norvomex.qtbz.R.id.imgBg)
        imgBackground?.let {
            BackgroundAlphaSetter.setAlpha(imgBackground, count)
        }
    }

    override fun setColor(bean: ColorBean) {
        config.textColor = bean
        // The lambda resets a view to the default text color taken from baseConfig.
        textViews.forEach {
            TextColorUpdater.update(it, bean) {
                it.setTextColor(baseConfig.textColor.color)
            }
        }
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun onAttach(context: Context) {
        // Text views are gathered first so that setColor below has views to recolor.
        ShortcutWidgetHelper.collectTextViews(getView(), textViews)
        // A saved config wins. Without one, the default built in the constructor stays.
        config = getDataHolder().fromConfig(XPanelConfig::class.java) ?: config
        setColor(config.textColor)
        setBackgroundChoose(config.backgroundColor)
        setRowCount(config.alpha)
        // One status snapshot is read and passed to all five updates, so they all read the same
        // state.
        val storage = NewAppWidgetManager.getDeviceStatus()
        updateWifi(storage)
        updateCellularIcon(storage)
        updateBattery(storage)
        updateBluetooth(storage)
        updateStorage(storage)
    }

    override fun isValidName(name: String): Boolean = true

    /**
     * Codes other than the 42 and 44 variants, including unknown ones, get the 22 layout.
     */
    override fun getLayoutId(code: String): Int {
        return if(code ==  WidgetType.XPanel_Astronaut_42.code){
            R.layout.view_xpanel_astronaut_42_1_layer_preview
        }else if(code ==  WidgetType.XPanel_Astronaut_44.code){
            R.layout.view_xpanel_astronaut_44_1_layer_preview
        }else{
            R.layout.view_xpanel_astronaut_22_1_layer_preview
        }
    }

    /**
     * The lambda paints the background with the default color parsed from baseConfig.
     */
    override fun setBackgroundChoose(bean: BackgroundColorChoose) {
        config.backgroundColor = bean
        val image = getView().findViewById<ImageView>(com.norvomex.qtbz.R.id.imgBg)
        val context = getView().context
        BackgroundColorUpdater.update(context, image, bean) {
            image.setBackgroundColor(Color.parseColor(baseConfig.backgroundColor.color))
        }
    }



}
