package app.network4

import app.di.placeholder.Placeholder

/**
 * The intent factory (Placeholder, which the notification builders take) under the name that its
 * other holders are handed it by.
 */
open class IntentFactory : Placeholder()
