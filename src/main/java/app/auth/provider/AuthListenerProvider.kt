/*
 * Supplies an AuthListener binding by taking the instance from the injected provider; the module
 * is only checked for null and plays no part in the result.
 */
package app.auth.provider

import auth.AuthListener
import dagger.internal.Factory as BindingFactory
import rating.ContentCleanupModule
import javax.inject.Provider as InstanceProvider
import java.util.Objects

class AuthListenerProvider(private val module: ContentCleanupModule,
                           private val listenerProvider: InstanceProvider<AuthListener>)
    : BindingFactory<AuthListener> {


    override fun get(): AuthListener {

        val result = listenerProvider.get()

        Objects.requireNonNull(module)

        return result
    }


}
