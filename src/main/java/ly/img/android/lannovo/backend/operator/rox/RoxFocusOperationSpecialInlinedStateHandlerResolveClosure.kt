/*
 * Looks up EditorShowState through the wrapped object's state handler at each invocation, not at
 * construction, and returns it typed only as a StateObservable of unknown type.
 */
package ly.img.android.lannovo.backend.operator.rox

import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.manager.StateHandlerAware
import ly.img.android.lannovo.backend.model.state.manager.StateObservable

class RoxFocusOperationSpecialInlinedStateHandlerResolveClosure(private val stateHandlerResolve: StateHandlerAware) :
    () -> StateObservable<*> {
    override fun invoke(): StateObservable<*> {
        return stateHandlerResolve.stateHandler.getState(EditorShowState::class.java)
    }
}
