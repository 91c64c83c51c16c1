/*
 * Callback that receives either a ZenvaRaResult or a cancel notice.
 */
package app.picker

interface ZenvaRaListener {
    fun onResult(result: ZenvaRaResult)
    fun onCancel()
}
