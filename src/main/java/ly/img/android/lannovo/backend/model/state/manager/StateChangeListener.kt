package ly.img.android.lannovo.backend.model.state.manager

/**
 * Called by a [StateObservable] after one of its values changed; [event] is the change key such
 * as "TextLayerSettings.CONFIG".
 */
interface StateChangeListener {
    fun onStateChanged(event: String)
}
