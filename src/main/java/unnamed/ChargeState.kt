package unnamed

import com.dalritro.pipi.wallpaper.charge.ChargeAnimType

/** Whether the charging animation is switched on, and which kind plays. */
class ChargeState {
    private var enabled = false
    private var type = ChargeAnimType.VIDEO

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled

    fun setType(type: ChargeAnimType) {
        this.type = type
    }

    fun getType(): ChargeAnimType = type
}
