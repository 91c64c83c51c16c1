/*
 * Supplies the device name given at construction as a HighlightConfigurable.
 */
package app.memories

data class DefaultConfigurable constructor(private val deviceName: String = ""): HighlightConfigurable {

    override fun getDeviceName(): String {
        return deviceName
    }
}
