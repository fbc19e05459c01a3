package unnamed

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.norvomex.qtbz.R

/** The other names the super widgets and their detail views give the renderer below. */
typealias WeatherViewBinder = WidgetPreviewRenderer
typealias SimpleMoonNightWidgetRenderer = WidgetPreviewRenderer
typealias KulomiDecorator = WidgetPreviewRenderer
typealias MarqueeWidgetRenderer = WidgetPreviewRenderer
typealias QuasiObjectWidgetRenderer = WidgetPreviewRenderer

/**
 * Fills a super widget's drawn view (the widget bitmap or its detail preview): the time, date and weekday, and once
 * the weather of the widget's place is known, the place, the sky and the temperatures. Views a layout lacks are skipped.
 */
class WidgetPreviewRenderer {

    fun bind(view: View) {
        DeviceTimeInfo.refreshCalendar()
        view.setText(R.id.tvTime, DeviceTimeInfo.getHourText() + ":" + DeviceTimeInfo.getMinuteText())
        view.setText(R.id.tvDate, DeviceTimeInfo.getMonth() + "/" + DeviceTimeInfo.getDayOfMonth())
        view.setText(R.id.tvWeekDay, DeviceTimeInfo.getWeekdayName())
    }

    fun bindWeather(view: View, locationWeather: WeatherFetcher.LocationWeather) {
        val place = locationWeather.location
        val now = locationWeather.weather.curWeather ?: return
        view.setText(R.id.tvLocation, if (place.district.isEmpty()) place.city else place.district)
        view.setText(R.id.tvWeather, now.skyconDes ?: "")
        view.setText(R.id.tvTemperature, "${now.temperature ?: 0}°")
        view.setText(R.id.tvMaxMinTemperature, "${now.temperatureMin ?: 0}/${now.temperatureMax ?: 0}")
    }

    private fun View.setText(id: Int, text: String) {
        findViewById<TextView?>(id)?.text = text
    }
}
