/*
 * Holds a count, a level, three flags and two storage snapshots. Some setters report the change
 * through Tag.log; others write the field silently. refreshStorageInfo is the only method that
 * gathers data: it sums the SDCardUtils card sizes into the internal snapshot and asks
 * StorageUtils for the external one. It gets the context for that call from MainApplication, so
 * the application must exist before it runs. StorageSize turns a snapshot into percentages.
 */
package unnamed

import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

data class StorageConfig(
    private var count: Int = 0,
    private var level: Int = 0,
    private var enabled: Boolean = false,
    private var visible: Boolean = false,
    private var locked: Boolean = false,
    private var internalStorage: StorageSize = StorageSize(),
    private var externalStorage: StorageSize = StorageSize()
) {
    /**
     * Immutable byte pair whose Raw and Value getters return the same fields. The percent getters
     * divide by totalBytes as Float, so a zero total gives NaN or infinity rather than throwing.
     * The Int versions truncate toward zero, and NaN becomes 0.
     */
    data class StorageSize(
        private val totalBytes: Long = 0L,
        private val availableBytes: Long = 0L
    ) {
        fun getTotalRaw(): Long = totalBytes
        fun getAvailableRaw(): Long = availableBytes
        fun getTotalValue(): Long = totalBytes
        fun getAvailableValue(): Long = availableBytes
        /**
         * With a total of 200 and 50 available, this gives 100 - 5000/200 = 75.0.
         */
        fun getUsedPercent(): Float = 100f - availableBytes * 100f / totalBytes
        fun getUsedPercentInt(): Int = getUsedPercent().toInt()
        fun getAvailablePercent(): Float = (availableBytes * 100f) / totalBytes
        fun getAvailableInt(): Int = getAvailablePercent().toInt()
    }

    fun setVisible(value: Boolean) {
        visible = value
    }

    fun setEnabled(value: Boolean) {
        enabled = value
        Tag.log("${StringDecoder.decode("")}$value", StringDecoder.decode(""))
    }

    fun setLevel(value: Int) {
        level = value
        Tag.log("${StringDecoder.decode("")}$value", StringDecoder.decode(""))
    }

    fun setLocked(value: Boolean) {
        locked = value
        Tag.log("${StringDecoder.decode("")}$value", StringDecoder.decode(""))
    }

    /**
     * Stores value in count before reading storage, and repeats it in the final log line with both
     * snapshots.
     */
    fun refreshStorageInfo(value: Int) {
        count = value
        val sdCardInfoList = SDCardUtils.getSDCardInfo()

        var totalSpace = 0L
        var availableSpace = 0L
        // Totals add up across every reported card, so several cards count as one pool.
        for (sdCardInfo in sdCardInfoList) {
            totalSpace += sdCardInfo.getTotalSize()
            availableSpace += sdCardInfo.getAvailableSize()
        }

        // Placeholder sizes when no card reports a usable total
        if (sdCardInfoList.isEmpty() || totalSpace == 0L) {
            totalSpace = 100
            availableSpace = 50
        }

        // With the fallback sizes of 100 and 50, getUsedPercent returns 50.0.
        internalStorage = StorageSize(totalSpace, availableSpace)

        val context = MainApplication.getApplication().applicationContext
        // The external snapshot has no fallback, so a zero total here reaches the percent getters
        // unchanged.
        totalSpace = StorageUtils.getTotalSize(context)
        availableSpace = StorageUtils.getAvailableSize(context)

        externalStorage = StorageSize(totalSpace, availableSpace)

        Tag.log("${StringDecoder.decode("")}$value${StringDecoder.decode("")}${internalStorage}${StringDecoder.decode("")}${externalStorage}", StringDecoder.decode(""))
    }

    /**
     * Each one forwards to a logging setter, so these calls also write a log entry, unlike the
     * Silently setters.
     */
    fun refreshWifi(on: Boolean) = setEnabled(on)
    fun refreshBt(on: Boolean) = setLocked(on)
    fun refreshMb(on: Boolean) = setVisible(on)
    fun refreshBr(value: Int) = setLevel(value)

    fun isVisibleState(): Boolean = visible
    fun isEnabled(): Boolean = enabled
    fun getCount(): Int = count
    fun getLevel(): Int = level

    /**
     * Makes the same write as setLocked, without the log call.
     */
    fun setLockedSilently(value: Boolean) {
        locked = value
    }

    fun setExternalStorage(storage: StorageSize) {
        externalStorage = storage
    }

    fun setInternalStorage(storage: StorageSize) {
        internalStorage = storage
    }

    fun setVisibleLogged(value: Boolean) {
        visible = value
        Tag.log("${StringDecoder.decode("")}$value", StringDecoder.decode(""))
    }

    fun setEnabledSilently(value: Boolean) {
        enabled = value
    }

    fun setCount(value: Int) {
        count = value
    }

    fun getInternalStorage(): StorageSize = internalStorage
    fun getExternalStorage(): StorageSize = externalStorage

    fun setLevelSilently(value: Int) {
        level = value
    }

    fun isLocked(): Boolean = locked
    fun getInternalStorageValue(): StorageSize = internalStorage
    fun getCountValue(): Int = count
    fun getLevelValue(): Int = level
    fun isEnabledValue(): Boolean = enabled
    fun isVisible(): Boolean = visible
    fun isLockedValue(): Boolean = locked
    fun getExternalStorageValue(): StorageSize = externalStorage
}
