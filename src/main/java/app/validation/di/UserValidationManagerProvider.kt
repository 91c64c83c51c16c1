/*
 * Dagger factory whose get simply delegates to the wrapped ValidationManager provider on every
 * call.
 */
package app.validation.di

import app.provider.sync.ValidationManager
import cleanup.SelteVexModule
import dagger.internal.Factory
import javax.inject.Provider

class UserValidationManagerProvider(private val module: SelteVexModule, private val managerProvider: Provider<ValidationManager>) : Factory<ValidationManager> {
    override fun get() = managerProvider.get()
}
