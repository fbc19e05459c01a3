package unnamed

/**
 * The month figures a super widget's detail preview shows, the same as the placed widget draws them
 * (WeekProgressWidgetProvider): [deviceModel] is today's day of the month, [totalCount] the days in this month.
 */
class DetailViewHelper {
    fun deviceModel(): Int {
        DeviceTimeInfo.refreshCalendar()
        return DeviceTimeInfo.getDayOfMonth().toInt()
    }

    fun totalCount(): Int = DeviceTimeInfo.getMaxDayOfMonth()
}
