package ly.img.android.lannovo.backend.model.state.manager

/**
 * A property of a [StateHandlerAware] object that is the state of class [T] of its state
 * handler, looked up on first use: `val loadState by stateHandlerResolve<LoadState>()`.
 */
inline fun <reified T : StateObservable<*>> StateHandlerAware.stateHandlerResolve(): Lazy<T> =
    lazy { stateHandler.getStateModel(T::class.java) }
