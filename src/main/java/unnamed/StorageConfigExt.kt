package unnamed

// The device state as the widget renderers read it (StorageConfig keeps its fields private): battery (count),
// brightness (level), Wi-Fi (enabled), mobile data (visible), Bluetooth (locked), and each storage's sizes in bytes.
val StorageConfig.count: Int get() = getCount()
val StorageConfig.level: Int get() = getLevel()
val StorageConfig.internalStorage: StorageConfig.StorageSize get() = getInternalStorage()
val StorageConfig.externalStorage: StorageConfig.StorageSize get() = getExternalStorage()
val StorageConfig.isEnabled: Boolean get() = isEnabled()
val StorageConfig.isLocked: Boolean get() = isLocked()
val StorageConfig.isVisibleState: Boolean get() = isVisibleState()

val StorageConfig.StorageSize.totalBytes: Long get() = getTotalRaw()
val StorageConfig.StorageSize.availableBytes: Long get() = getAvailableRaw()
val StorageConfig.StorageSize.total: Long get() = getTotalRaw()
val StorageConfig.StorageSize.totalSize: Long get() = getTotalRaw()
val StorageConfig.StorageSize.availableSize: Long get() = getAvailableRaw()
val StorageConfig.StorageSize.used: Long get() = getTotalRaw() - getAvailableRaw()
/** the used share in whole percent */
val StorageConfig.StorageSize.percent: Int get() = getUsedPercentInt()
val StorageConfig.StorageSize.value: Int get() = getUsedPercentInt()
