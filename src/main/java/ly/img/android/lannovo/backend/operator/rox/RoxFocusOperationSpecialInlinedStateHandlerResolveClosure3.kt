/*
 * Looks up TransformSettings through the wrapped object's state handler on every invocation rather
 * than at construction, and returns it typed only as a StateObservable of unknown type.
 */
package ly.img.android.lannovo.backend.operator.rox

import ly.img.android.lannovo.backend.model.state.TransformSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandlerAware
import ly.img.android.lannovo.backend.model.state.manager.StateObservable

class RoxFocusOperationSpecialInlinedStateHandlerResolveClosure3(private val stateHandlerResolve: StateHandlerAware) :
    () -> StateObservable<*> {
    override fun invoke(): StateObservable<*> {
        return stateHandlerResolve.stateHandler.getState(TransformSettings::class.java)
    }
}
