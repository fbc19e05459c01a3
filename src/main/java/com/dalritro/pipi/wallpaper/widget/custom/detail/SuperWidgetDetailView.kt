/*
 * Base for widget detail screens: a full-size FrameLayout whose construction calls the subclass's
 * inflateContent, which stacks layouts through addLayout. Later, loadWeather fetches weather for a
 * location. It drops failed results and passes successful ones to onWeatherLoaded, which
 * subclasses override to bind the weather.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.DetailViewHelper

/**
 * 超级小组件详情界面
 */
abstract class SuperWidgetDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attr, defStyleAttr) {
    /**
     * Declared before init, so it is already set when inflateContent runs.
     */
    val helper = DetailViewHelper()

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // Runs inside superclass construction, so subclass properties are not yet initialized
        // while inflateContent executes.
        initView()
    }

    /**
     * 创建视图内容
     */
    abstract fun inflateContent()

    /**
     * 获取定位后的天气
     */
    fun loadWeather(bean: LocationBean) {
        WeatherFetcher(context).fetchWeather(
            bean,
            getRefreshInterval()
        ) { result ->
            onWeatherResult(this, result)
        }
    }

    /**
     * 天气结果回调
     */
    open fun onWeatherLoaded(locationWeather: WeatherFetcher.LocationWeather) {

    }

    open fun getRefreshInterval(): Int {
        return 4
    }

    private fun initView() {
        inflateContent()
    }

    /**
     * 添加视图
     * @param layoutId 视图布局 ID
     */
    fun addLayout(layoutId: Int) {
        // attachToRoot false lets the XML root's layout params be built for this FrameLayout
        // before addView attaches it.
        val view = LayoutInflater.from(context).inflate(layoutId, this, false)
        addView(view)
    }

    companion object {
        private fun onWeatherResult(
            widgetView: SuperWidgetDetailView,
            result: Result<WeatherFetcher.LocationWeather>
        ) {
            result.getOrNull()?.let {
                widgetView.onWeatherLoaded(it)
            }
        }
    }


}
