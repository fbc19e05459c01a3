/*
 * Builds a home-screen quick-start app grid widget in two layers. onUpdate inflates an ordinary
 * "layer1" view for the widget size, tints its background from the config, fills its RecyclerView
 * with the configured apps, and then calls updateWidget. updateWidget draws that view into a
 * bitmap and places it as the image of a "layer2" RemoteViews layout chosen by widget code and
 * column count. It then attaches a launch intent to each tvIndex cell plus one for the root, and
 * pushes the result to AppWidgetManager. appContext, config2 and widgetView are all set inside
 * onUpdate, so the private helpers rely on onUpdate having run first.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundColorUpdater
import unnamed.BaseWidget
import unnamed.DeviceStatusEvent
import unnamed.ShortcutWidgetHelper
import unnamed.StringDecoder
import unnamed.WidgetIds
import unnamed.WidgetInfo

class QuickStartGridAdapter(widgetId: Int, widgetInfo: WidgetInfo) : BaseWidget(widgetId, widgetInfo) {

    /**
     * Starts from the constructor's widgetInfo, but onUpdate re-reads it from getConfig() on every
     * update. A null value leaves the grid empty and sends the layout choice to each else branch.
     */
    var config2: QuickStartGridConfig? = widgetInfo.fromConfig(QuickStartGridConfig::class.java)

    private var xPanelConfig: XPanelConfig = XPanelConfig.fromCode(widgetInfo.code)

    /**
     * Stays null until onUpdate inflates the layer1 view; setupAppGrid and updateWidget return
     * without work while it is null.
     */
    private var widgetView: View? = null

    /**
     * Assigned only in onUpdate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context

    private fun setupAppGrid() {
        config2?.let { config ->
            val initSelectedList = config.appList.map { it.toBean() }

            // This return leaves setupAppGrid itself, so a missing view or RecyclerView skips all
            // grid setup.
            val rcvList = widgetView?.findViewById<RecyclerView>(com.norvomex.qtbz.R.id.rcvList) ?: return

            Tag.logDefault(StringDecoder.decode("") + config)

            // The same count sets the GridLayoutManager span and the adapter's itemSize; for
            // example, curNum 4 gives four columns.
            val gridSize = config.iconColumnNum.curNum

             val iconCorner: Int =  config.iconCorner.corner

            rcvList.layoutManager = GridLayoutManager(appContext, gridSize)
            val listAdapter = QuickStartGridListAdapter(appContext, getConfig())
            rcvList.adapter = listAdapter
            listAdapter.itemSize = gridSize
            listAdapter.cornerRadius = iconCorner
            // The list is passed after itemSize and cornerRadius, so the adapter already holds
            // both values when it receives the items.
            listAdapter.setList(initSelectedList)
        }
    }

    /**
     * Holds 25 click-target ids in the layer2 layouts; entry i of appList is bound to
     * tvIndexIds[i].
     */
    private var tvIndexIds = listOf(
        R.id.tvIndex1, R.id.tvIndex2, R.id.tvIndex3,
        R.id.tvIndex4, R.id.tvIndex5, R.id.tvIndex6,
        R.id.tvIndex7, R.id.tvIndex8, R.id.tvIndex9,
        R.id.tvIndex10, R.id.tvIndex11, R.id.tvIndex12,
        R.id.tvIndex13, R.id.tvIndex14, R.id.tvIndex15,
        R.id.tvIndex16, R.id.tvIndex17, R.id.tvIndex18,
        R.id.tvIndex19, R.id.tvIndex20, R.id.tvIndex21,
        R.id.tvIndex22, R.id.tvIndex23, R.id.tvIndex24, R.id.tvIndex25
    )

    /**
     * Picks the layer2 layout from getConfig().code and the configured column count. For example,
     * code Quick_Start_Grid_42 with curNum 5 gives the 42 column5 layout. A null config2 makes
     * curNum null, so each branch falls to its else case.
     */
    private fun buildRemoteViews(): RemoteViews {
        return when (getConfig().code) {
            WidgetType.Quick_Start_Grid_44.code -> {
                when (config2?.iconColumnNum?.curNum) {
                    5 -> {
                        createRemoteViews(
                            appContext,
                            R.layout.view_widget_quick_start_grid_44_layer2_column5
                        )
                    }

                    else -> {
                        // On the 44 code, every column count, including 5, uses the column5
                        // layout.
                        createRemoteViews(
                            appContext,
                            R.layout.view_widget_quick_start_grid_44_layer2_column5
                        )
                    }
                }
            }

            WidgetType.Quick_Start_Grid_42.code -> {
                when (config2?.iconColumnNum?.curNum) {
                    4 -> {
                        createRemoteViews(
                            appContext,
                            R.layout.view_widget_quick_start_grid_42_layer2_column4
                        )
                    }

                    5 -> {
                        createRemoteViews(
                            appContext,
                            R.layout.view_widget_quick_start_grid_42_layer2_column5
                        )
                    }

                    6 -> {
                        createRemoteViews(
                            appContext,
                            R.layout.view_widget_quick_start_grid_42_layer2_column6
                        )
                    }

                    else -> {
                        createRemoteViews(
                            appContext,
                            R.layout.view_widget_quick_start_grid_42_layer2_column6
                        )
                    }
                }
            }

            else -> {
                when (config2?.iconColumnNum?.curNum) {
                    2 -> {
                        createRemoteViews(
                            appContext, R.layout.view_widget_quick_start_grid_22_layer2_column2
                        )
                    }

                    3 -> {
                        createRemoteViews(
                            appContext, R.layout.view_widget_quick_start_grid_22_layer2_column3
                        )
                    }

                    4 -> {
                        createRemoteViews(
                            appContext, R.layout.view_widget_quick_start_grid_22_layer2_column4
                        )
                    }

                    else -> {
                        createRemoteViews(
                            appContext, R.layout.view_widget_quick_start_grid_22_layer2_column4
                        )
                    }
                }
            }
        }
    }

    private fun bindClickIntents(
        views: RemoteViews,
        list: List<QuickStartApp4DbBean>?
    ) {
        // A null list binds nothing, and an app whose shortcut intent is null gets no click intent
        // on its cell.
        list?.forEachIndexed { i, bean ->
            val intent = ShortcutWidgetHelper.createShortcutIntent(bean.appPackName)
            if (intent != null) {
                // FLAG_IMMUTABLE sets the mutability that apps targeting Android 12 and later must
                // declare. FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent
                // that already exists.
                val pendingIntent = PendingIntent.getActivity(
                    appContext,
                    appWidgetId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                views.setOnClickPendingIntent(tvIndexIds[i], pendingIntent)
            }
        }
    }

    private fun updateWidget() {
        val views = widgetView ?: return


        // The layer2 layout is built fresh on every update, so no earlier bitmap or click binding
        // carries over.
        val remoteViews: RemoteViews = buildRemoteViews()

        val sizes = ShortcutWidgetHelper.getWidgetSizeFor(appContext, getConfig())

        // Passes the inflated layer1 view and the first two entries of sizes. setupAppGrid must
        // run before this step so the view already holds the app grid.
        val bgBitmap =
            ShortcutWidgetHelper.createBackgroundBitmap(views, sizes[0], sizes[1])


        remoteViews.setImageViewBitmap(com.norvomex.qtbz.R.id.bg, bgBitmap)

        bindClickIntents(remoteViews, config2?.appList)

        // The root gets the intent from the base class's createPendingIntent, apart from the
        // per-app cell intents.
        remoteViews.setOnClickPendingIntent(
            com.norvomex.qtbz.R.id.rootView,
            createPendingIntent(appContext, appWidgetId)
        )

        // Replaces the whole RemoteViews for this widget id on the home screen.
        AppWidgetManager.getInstance(appContext).updateAppWidget(appWidgetId, remoteViews)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetIds: WidgetIds,
        widgetInfo: WidgetInfo
    ) {
        appContext = context
        // Re-read on each update so that the latest saved settings drive both layers.
        config2 = getConfig().fromConfig(QuickStartGridConfig::class.java)

        // The layer1 layout is chosen from the widgetInfo parameter's code; unknown codes get the
        // 44 layout.
        val originView = when (widgetInfo.code) {
            WidgetType.Quick_Start_Grid_22.code -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_22_layer1, null)
            }

            WidgetType.Quick_Start_Grid_42.code -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_42_layer1, null)
            }

            else -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_44_layer1, null)
            }
        }

        /**
         * 改变背景
         */
        config2?.backgroundColor?.let {
            val bgImgView = originView.findViewById<ImageView>(com.norvomex.qtbz.R.id.imgBg)
            // The trailing block paints bgImgView plain white whenever BackgroundColorUpdater
            // calls it.
            BackgroundColorUpdater.updateBackground(context, bgImgView, it) {
                bgImgView.setBackgroundColor(Color.WHITE)
            }
        }

        // Stored only after the background step, so setupAppGrid and updateWidget work on the
        // tinted view.
        widgetView = originView

        setupAppGrid()

        updateWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
    }


}
