/*
 * Declares a callback that receives a changed key and its value.
 */
package app.backup2

import java.io.Serializable

interface KeyValueCallback {
    fun onPairChanged(
        key: Serializable,
        vaue: Serializable
    )
}
