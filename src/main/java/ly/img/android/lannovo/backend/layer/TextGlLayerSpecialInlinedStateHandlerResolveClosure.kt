/*
 * Looks up TransformSettings through the wrapped StateHandlerAware's stateHandler on every
 * invocation. The handler in place at call time is used, and nothing is cached between calls.
 */
package ly.img.android.lannovo.backend.layer

import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandlerAware
import ly.img.android.lannovo.backend.model.state.manager.StateObservable

/**
 * Resolves the TransformSettings from the state handler.
 */
class TextGlLayerSpecialInlinedStateHandlerResolveClosure(private val stateHandlerResolve: StateHandlerAware) : () -> TransformSettings {
  override fun invoke(): TransformSettings {
    return stateHandlerResolve.stateHandler.getStateObservable(TransformSettings::class.java)
  }
}
