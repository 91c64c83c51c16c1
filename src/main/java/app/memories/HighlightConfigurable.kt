/*
 * This minimal shared contract only requires an implementer to supply a device name.
 */
package app.memories

interface HighlightConfigurable {

    fun getDeviceName(): String
}
