/*
 * Gathers fixed build values, decoded text constants and storage paths. The nested StoragePaths
 * class builds a base directory and three paths beneath it from the external storage root when the
 * class is first loaded. updatePaths rebuilds all of them under the app's own documents directory
 * when the app targets and runs on Android 11 (API 30) or later without all-files access. The two
 * interfaces only hold decoded strings.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

public final class AppConstants {
    public static final String APPLICATION_ID = "com.yuyakaido.android.cardstackview";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;
    public static final String FLAVOR = "";
    public static final boolean DEBUG = false;

    public static final String textOne   = StringDecoder.decode("");
    /**
     * Joins every path segment in StoragePaths.
     */
    public static final String separator    = Symbols.MODE_THREE;
    public static final String textTwo = StringDecoder.decode("");
    public static final String textThree = StringDecoder.decode("");
    public static final String textFour = StringDecoder.decode("");


    public static class StoragePaths {
        /**
         * The path fields are non-final statics so that updatePaths can replace them. Any value
         * read before that call is based on the shared external storage root.
         */
        public static String externalRoot = Environment.getExternalStorageDirectory().getPath();
        public static String basePath = externalRoot + separator + StringDecoder.decode("");
        public static String subPathOne = basePath + separator + StringDecoder.decode("");
        /**
         * Only this path embeds the app's package name, placed between the base path and a decoded
         * suffix.
         */
        public static String packagePath = basePath + separator + AppUtils.getAppPackageName() + StringDecoder.decode("");
        public static String subPathTwo = basePath + separator + StringDecoder.decode("");

        @TargetApi(value = Build.VERSION_CODES.R)
        public static void updatePaths(Context pContext) {
            long startTime = System.currentTimeMillis();
            if(pContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                if(!Environment.isExternalStorageManager()){
                    // The app-specific documents directory needs no storage permission, so paths
                    // built on it stay usable without all-files access.
                    externalRoot = pContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                    // The paths are rebuilt in the same order as the initializers, since each
                    // later path starts from the new basePath.
                    basePath = externalRoot + separator + StringDecoder.decode("");
                    subPathOne = basePath + separator + StringDecoder.decode("");
                    packagePath = basePath + separator + AppUtils.getAppPackageName() + StringDecoder.decode("");
                    subPathTwo = basePath + separator + StringDecoder.decode("");
                }
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681427453L){
                System.out.println(elapsed+"");
            }
        }
    }


    /**
     * Holds 28 decoded constants. Interface fields are implicitly public static final, so each is
     * decoded once when the interface is initialized.
     */
    public interface StringsA {
        String entry01 = StringDecoder.decode("");
        String entry02 = StringDecoder.decode("");
        String entry03 = StringDecoder.decode("");
        String entry04 = StringDecoder.decode("");
        String entry05 = StringDecoder.decode("");
        String entry06 = StringDecoder.decode("");
        String entry07 = StringDecoder.decode("");
        String entry08 = StringDecoder.decode("");
        String entry09 = StringDecoder.decode("");
        String entry10 = StringDecoder.decode("");
        String entry11 = StringDecoder.decode("");
        String entry12 = StringDecoder.decode("");
        String entry13 = StringDecoder.decode("");
        String entry14 = StringDecoder.decode("");
        String entry15 = StringDecoder.decode("");
        String entry16 = StringDecoder.decode("");
        String entry17 = StringDecoder.decode("");
        String entry18 = StringDecoder.decode("");
        String entry19 = StringDecoder.decode("");
        String entry20 = StringDecoder.decode("");
        String entry21 = StringDecoder.decode("");
        String entry22 = StringDecoder.decode("");
        String entry23 = StringDecoder.decode("");
        String entry24 = StringDecoder.decode("");
        String entry25 = StringDecoder.decode("");
        String entry26 = StringDecoder.decode("");
        String entry27 = StringDecoder.decode("");
        String entry28 = StringDecoder.decode("");
    }

    /**
     * Holds twelve more decoded constants, initialized the same way as StringsA.
     */
    public interface StringsB {
        String entry01 = StringDecoder.decode("");
        String entry02 = StringDecoder.decode("");
        String entry03 = StringDecoder.decode("");
        String entry04 = StringDecoder.decode("");
        String entry05 = StringDecoder.decode("");
        String entry06 = StringDecoder.decode("");
        String entry07 = StringDecoder.decode("");
        String entry08 = StringDecoder.decode("");
        String entry09 = StringDecoder.decode("");
        String entry10 = StringDecoder.decode("");
        String entry11 = StringDecoder.decode("");
        String entry12 = StringDecoder.decode("");
    }
}
