/*
 * Exposes the StateHandler that the implementing object holds.
 */
package ly.img.android.lannovo.backend.model.state.manager

interface StateHandlerProvider {
  val stateHandler: StateHandler
}
