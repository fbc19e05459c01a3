package unnamed

/**
 * Posted on EventBus by DeviceStatusMonitor (debounced): the keys of the device states that changed
 * (time, battery, brightness, Wi-Fi, Bluetooth, mobile data, refresh). The renderers read them under several names.
 */
class DeviceStatusEvent(val changedKeys: List<String>) {
    val message get() = changedKeys
    val tags get() = changedKeys
    val changedItems get() = changedKeys
    val statuses get() = changedKeys
    val keys get() = changedKeys
    val statusKeys get() = changedKeys
    fun changedKeys() = changedKeys
    fun changedTypes() = changedKeys
    fun getStatusList() = changedKeys
    fun getChangedStatuses() = changedKeys
    fun statuses() = changedKeys
}
