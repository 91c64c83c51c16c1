/*
 * Holds one named attribute whose value may be of any type.
 */
package app.asset

class AssetAttribute {
    var name: String? = null
    var value: Any? = null
}
