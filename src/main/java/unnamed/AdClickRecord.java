/*
 * Holds one ad click: the app package, a statistics JSON string and the click time in epoch
 * milliseconds. Gson reads the package and the time from the keys adAppPackageName and clickTime.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AdClickRecord {

    @SerializedName("adAppPackageName")
    private String packageName;

    private String statisticsJson;
    @SerializedName("clickTime")
    private long clickTime;


    @Override
    public String toString() {
        return StringDecoder.decode("") + packageName + '\'' + StringDecoder.decode("") + clickTime + '}';
    }

    public String getPackageName() {
        return packageName;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    /**
     * The record counts as expired once 259,200,000 ms (three days) have passed since clickTime.
     * The int product does not overflow, and a click time of 0 reads as long expired.
     */
    public boolean isExpired() {
        return (System.currentTimeMillis() - clickTime) >= 3 * 24 * 60 * 60 * 1000;
    }

    public String getStatisticsJson() {
        return statisticsJson;
    }

    public void setStatisticsJson(String statisticsAdBeanJson) {
        statisticsJson = statisticsAdBeanJson;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setPackageName(String adAppPackageName) {
        packageName = adAppPackageName;
    }
}
