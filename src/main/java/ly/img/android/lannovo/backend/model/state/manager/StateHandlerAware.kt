package ly.img.android.lannovo.backend.model.state.manager

/**
 * Implemented by objects that hold a [StateHandler].
 */
interface StateHandlerAware {

  /**
   * Set through Binder2.bindStateHandler.
   */
  var stateHandler: StateHandler

  object Binder2 {

    /**
     * Sets the state handler of the given object.
     *
     * @param stateHandlerAware The [StateHandlerAware] interface of the object.
     * @param stateHandler the stateHandler to bind
     */
    @JvmStatic
    fun bindStateHandler(
      stateHandlerAware: StateHandlerAware, stateHandler: StateHandler
    ) {
      // Replaces any handler already assigned.
      stateHandlerAware.stateHandler = stateHandler
    }
  }
}
