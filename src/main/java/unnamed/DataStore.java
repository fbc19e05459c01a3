package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The analytics' first day: the date of the first start, saved then and read to tell a first-day event. */
public class DataStore {
    private static final String KEY = "analytics_first_day";

    public DataStore() {
        if (getSavedDate().isEmpty()) {
            AppInitializer2.INSTANCE.put(KEY, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        }
    }

    public String getSavedDate() {
        return AppInitializer2.INSTANCE.getString(KEY, "");
    }
}
