package app.network4

/**
 * The intent factory under the name that its holders are handed it by.
 */
open class NetworkHelper : IntentFactory()
