/*
 * Holds an enabled flag (off by default) and a percentage (60 by default) in memory only, so both
 * return to their defaults when the process restarts.
 */
package fonts

object SeekBarSettings {
    private var enabled = false
    private var percentage = 60f

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    fun getPercentage(): Float {
        return percentage
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setPercentage(value: Float) {
        percentage = value
    }
}
