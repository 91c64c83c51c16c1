/*
 * Callback interface that is notified when a share operation completes.
 */
package app.share4

interface ObtaZoConfigurationListener {

    fun onShareComplete()
}
