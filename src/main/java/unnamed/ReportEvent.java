package unnamed;

/**
 * One report of a wallpaper shown or set, sent to the backend by {@link ReportSender}: the wallpaper, the network type,
 * the channel, the list's category code, and whether the user is on the first day and of which sex.
 */
public class ReportEvent {
    private final String wallpaperId;
    private final String netType;
    private final String channelType;
    private String eventCode = "";
    private String firstDay = "";
    private String userSex = "";

    public ReportEvent(String wallpaperId, String netType, String channelType) {
        this.wallpaperId = wallpaperId;
        this.netType = netType;
        this.channelType = channelType;
    }

    public String getWallpaperId() { return wallpaperId; }

    public String getNetType() { return netType; }

    public String getChannelType() { return channelType; }

    public String getEventCode() { return eventCode; }

    public void setEventCode(String eventCode) { this.eventCode = eventCode; }

    /** The category code, under the name the preview adapters use. */
    public void setCategoryCode(String categoryCode) { this.eventCode = categoryCode; }

    public String getFirstDay() { return firstDay; }

    public void setFirstDay(String firstDay) { this.firstDay = firstDay; }

    public String getUserSex() { return userSex; }

    public void setUserSex(String userSex) { this.userSex = userSex; }

    public String getSex() { return userSex; }

    public void setSex(String sex) { this.userSex = sex; }
}
