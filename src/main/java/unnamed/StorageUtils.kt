package unnamed

import android.content.Context
import android.os.StatFs

/** The size and free space of the app's data partition, in bytes. */
object StorageUtils {
    @JvmStatic
    fun getTotalSize(context: Context): Long = StatFs(context.filesDir.absolutePath).totalBytes

    @JvmStatic
    fun getAvailableSize(context: Context): Long = StatFs(context.filesDir.absolutePath).availableBytes
}
