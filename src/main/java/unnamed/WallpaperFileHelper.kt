package unnamed

import android.content.Context
import java.io.File

/** Where the make screens keep the media a user made a wallpaper from: a folder of the app's external files. */
object WallpaperFileHelper {
    fun initialize(context: Context) {
        context.getExternalFilesDir(null)?.mkdirs()
    }

    fun getFilePath(storageDir: String, context: Context, fileName: String): String {
        val dir = context.getExternalFilesDir(storageDir) ?: File(context.filesDir, storageDir)
        dir.mkdirs()
        return File(dir, fileName).absolutePath
    }
}
