package unnamed;

import java.io.File;

/** Where the SDK writes its files. */
public final class StorageConstants {
    private StorageConstants() {
    }

    public static final class StoragePaths {
        /** The error log the SDK appends to, in the app's own files. */
        public static String packagePath =
            new File(AppSdk.getApplicationContext().getFilesDir(), "sdk/error.log").getAbsolutePath();

        private StoragePaths() {
        }
    }
}
