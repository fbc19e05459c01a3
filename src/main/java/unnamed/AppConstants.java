package unnamed;

public final class AppConstants {
    public static final String APPLICATION_ID = "com.yuyakaido.android.cardstackview";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;
    public static final String FLAVOR = "";
    public static final boolean DEBUG = false;
}
