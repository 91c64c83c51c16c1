package ly.img.android.lannovo.backend.model.state.manager

import android.os.Parcel

/**
 * A runtime state of the editor (not saved with the settings). States live in the
 * [StateHandler] and find each other through [getState].
 */
abstract class BrivatixState : StateObservable<BrivatixState.Event> {

    /** A state declares its events as string keys, not as enum constants. */
    enum class Event {}

    constructor() : super()

    protected constructor(parcel: Parcel?) : super(parcel)

    inline fun <reified T : StateObservable<*>> getState(): T = getState(T::class.java)
}
