/*
 * Base class for widget views. It inflates a layout once, chosen by the widget code, and passes
 * weather results on to subclasses. Subclasses supply the layout id, the title text and the edit
 * configs. createView must run before view, getView or fetchWeather, because all three read the
 * lateinit rootView. fetchWeather allows only one request at a time and always ends in a call to
 * onWeatherLoaded.
 */
package unnamed

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

abstract class BaseWidgetView(@get:JvmName("dataHolderValue") val dataHolder: WidgetInfo) : WallpaperEditorView {
    @get:JvmName("viewValue")
    val view: View
        get() = rootView
    fun getView(): View = rootView
    fun getDataHolder(): WidgetInfo = dataHolder
    var scene: WidgetProviderScene? = null

    /**
     * Writes the subclass's current title text into dataHolder.config on every call, so the shared
     * holder changes as a side effect of reading it.
     */
    fun getData():WidgetInfo{
        val str = getTitleText()
        dataHolder.config = str
        return dataHolder
    }

    lateinit var rootView:View
    private var weatherLoading = false

    abstract fun onAttach(context: Context)
    abstract fun getTitleText():String
    abstract fun getEditConfigs():List<EditConfig>
    abstract fun getLayoutId(code:String):Int
    open fun isValidName(name: String): Boolean = false
    open fun getSubtitle():String = ""
    open fun onDetached() = Unit
    open fun getAvatarBeans():ArrayList<CustomAvatarBean> = arrayListOf()
    open fun onAttachedToWindow() = Unit
    open fun getSupportedSizes(): List<Size> = emptyList()
    open fun getPreviewSize(): Size {
        return AspectRatioHelper.ratioToSize(dataHolder.categoryName)
    }
    open fun getDefaultSize(): Size = Size(1, 1)
    open fun getRefreshInterval(): Int = 1

    open fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather?) {}

    fun createView(context: Context, parent: ViewGroup): View {
        // Inflates only on the first call. Later calls return the same view even if the context or
        // parent differs. attachToRoot is false, so the caller must add the view itself.
        if (!::rootView.isInitialized){
            rootView = LayoutInflater.from(context).inflate(getLayoutId(dataHolder.code), parent, false)
        }
        return view
    }

    fun fetchWeather(location: LocationBean) {
        // Calls made while a request is pending are dropped. The flag is cleared in the callback
        // before onWeatherLoaded runs, so that callback may start a new fetch.
        if (weatherLoading) return
        val context = view.context
        val fetcher = WeatherFetcher(context)
        weatherLoading = true
        fetcher.fetchWeather(location, getRefreshInterval()) { result ->
            weatherLoading = false
            result.onSuccess { weather ->
                onWeatherLoaded(weather)
            }.onFailure {
                // A failure reaches subclasses as null, the same path as a success with no
                // weather.
                onWeatherLoaded(null)
            }
        }
    }
}
