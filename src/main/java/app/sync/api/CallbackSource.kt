package app.sync.api

/**
 * Принимает подписку [StringCallback] на значения String.
 */
interface CallbackSource {
    /**
     * Registers a callback that will be handed String values.
     */
    fun subscribe(callback: StringCallback)
}
