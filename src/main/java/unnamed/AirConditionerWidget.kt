/*
 * Renders the air-conditioner home-screen widget by binding an AirConditionerWidgetState to an
 * inflated AirConditionerView, drawing it to a bitmap and placing that on one of five RemoteViews
 * layouts picked by power, wind direction and mode. onUpdate must run before anything is drawn,
 * because it stores the Context that updateWidget needs. A tap sends a broadcast carrying
 * ACTION_TOGGLE and this widget's id, which onCustomReceive handles by flipping the local powerOff
 * flag and redrawing. EventBus state events also redraw and resync powerOff.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.norvomex.qtbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AirConditionerWidget(appWidgetId: Int, info: WidgetInfo) :
    BaseWidget(appWidgetId, info) {
    /**
     * Set only in onUpdate; while null, updateWidget returns without drawing.
     */
    private var context: Context? = null

    private fun updateWidget(state: AirConditionerWidgetState) {
        val activityContext = this.context ?: return
        val aconView = LayoutInflater.from(activityContext)
            .inflate(R.layout.view_widget_creativity_air_conditioner_preview, null) as AirConditionerView
        // Prefers the config parsed as AirConditionerConfig and, when that yields null, builds one
        // from the config code.
        val config =
            this.config.fromConfig(AirConditionerConfig::class.java) ?: AirConditionerConfig.fromCode(this.config.code)
        aconView.bindState(state)
        aconView.updateBackground(config.backgroundColor)
        aconView.setBackgroundAlpha(config.alpha)
        // Off always uses the remote template layout. When on, windDirection 1 selects sweep and
        // anything else straight, while mode 1 selects cold and any other mode hot. For example,
        // on with windDirection 2 and mode 0 gives hot_straight.
        val layoutId = if (state.state) {
            if (state.windDirection == 1) {
                if (state.mode == 1) {
                    //冷
                    R.layout.layout_widget_creativity_air_conditioner_cold_sweep
                } else {
                    //热
                    R.layout.layout_widget_creativity_air_conditioner_hot_sweep
                }
            } else {
                if (state.mode == 1) {
                    R.layout.layout_widget_creativity_air_conditioner_cold_straight
                } else {
                    R.layout.layout_widget_creativity_air_conditioner_hot_straight
                }
            }
        } else {
            R.layout.layout_widget_custom_remote_temple_42
        }
        val remoteViews = createRemoteViews(activityContext, layoutId)
        val bitmap = ShortcutWidgetHelper.renderViewBitmap(aconView, this.config)
        remoteViews.setImageViewBitmap(R.id.bg, bitmap)

        // Offsetting by the widget id keeps each widget's PendingIntent distinct, so id 7 uses
        // request code 1007. FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
        val requestCode = appWidgetId + 1000
        val intent = Intent(activityContext, AppWidget22Provider::class.java)
        intent.putExtra(StringDecoder.decode(""), appWidgetId)
        intent.action = ACTION_TOGGLE
        val pendingIntent = PendingIntent.getBroadcast(
            activityContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        AppWidgetManager.getInstance(activityContext).updateAppWidget(appWidgetId, remoteViews)
    }

    override fun onCustomReceive(context: Context, intent: Intent) {
        super.onCustomReceive(context, intent)
        // A missing extra gives -1, and any id other than this widget's is ignored, so each
        // instance reacts only to its own taps.
        val widgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        if (widgetId != appWidgetId) return
        when (intent.action) {
            ACTION_TOGGLE -> {
                // The power flag is the inverse of powerOff. If powerOff was false it becomes
                // true, so the widget redraws with the off layout and plays no effect.
                powerOff = !powerOff
                val currentState = !powerOff
                val config = this.config.fromConfig(AirConditionerConfig::class.java)
                    ?: AirConditionerConfig.fromCode(this.config.code)
                // Only this copy carries the new power flag, and nothing here writes it back to
                // the store.
                val state = AirConditionerWidgetManager.store.getCurrentState().copy(state = currentState)
                updateWidget(state)
                // The sound plays only when switching on and the config enables effects. Mode 1
                // picks the cold effect and any other mode the hot one.
                if (!powerOff && config.effect) {
                    val soundFileName = if (state.mode == 1) {
                        //冷
                        SpecialEffects.Cold.getEffectName()
                    } else {
                        //热
                        SpecialEffects.Hot.getEffectName()
                    }
                    DesktopAudioWidget.requestOverlayThenShowEffect(context, soundFileName)
                }
            }
        }
    }

    /**
     * Local power flag, starting false (on), so that the first tap switches the widget off unless
     * an event or toggle has changed it.
     */
    private var powerOff = false

    /**
     * Runs on the main thread and resyncs powerOff from the posted state, so the next toggle flips
     * from that value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerWidgetStateChange(state: AirConditionerWidgetState) {
        powerOff = !state.state
        updateWidget(state)
    }

    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: WidgetIds, info: WidgetInfo) {
        this.context = context
        val state = AirConditionerWidgetManager.store.getCurrentState()
        updateWidget(state)
    }

    companion object {
        /**
         * Exposed as a static field for Java callers.
         */
        @JvmField
        val ACTION_TOGGLE = StringDecoder.decode("")
    }

}
