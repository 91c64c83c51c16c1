/*
 * Looks up LoadState through the wrapped StateHandlerAware's stateHandler on each invocation. The
 * handler present at call time is used, and no result is kept between calls.
 */
package ly.img.android.lannovo.backend.layer

import ly.img.android.lannovo.backend.model.state.LoadState
import ly.img.android.lannovo.backend.model.state.manager.StateHandlerAware
import ly.img.android.lannovo.backend.model.state.manager.StateObservable

/**
 * Resolves the LoadState from the state handler.
 */
class TextGlLayerSpecialInlinedStateHandlerResolveClosure2(private val stateHandlerResolve: StateHandlerAware) : () -> LoadState {
  override fun invoke(): LoadState {
    return stateHandlerResolve.stateHandler.getStateObservable(LoadState::class.java)
  }
}
