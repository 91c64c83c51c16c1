/*
 * Dagger factory that returns the HowToBackUpNavigator from the wrapped Provider, throwing only if
 * the held TypeLabelFormatter is null.
 */
package app.di.provider

import app.label.TypeLabelFormatter
import app.settings.backuphelp.HowToBackUpNavigator
import dagger.internal.Factory
import javax.inject.Provider
import java.util.Objects

class HandlerProvider(
    private val handlerModule: TypeLabelFormatter,
    private val handlerProvider: Provider<HowToBackUpNavigator>) : Factory<HowToBackUpNavigator> {
    override fun get(): HowToBackUpNavigator {
        return handlerProvider.get().also {
            Objects.requireNonNull(handlerModule)
        }
    }
}
