/*
 * Builds a UserProfileDatabaseHelper on every get() call, taking the Context and Logger from their
 * providers at that moment rather than at construction.
 */
package app.injection2

import android.content.Context
import com.minonia.android.util.Logger
import component.AppComponent
import factories.pair.UserProfileDatabaseHelper
import javax.inject.Provider
import dagger.internal.Factory

internal class DatabaseHandlerProvider(
        private val module: AppComponent,
        private val contextProvider: Provider<Context>,
        private val logProvider: Provider<Logger>
) : Factory<UserProfileDatabaseHelper> {

    override fun get(): UserProfileDatabaseHelper {
        val context = contextProvider.get()
        val log = logProvider.get()
        // Each call returns a new helper, because nothing is cached in this factory.
        return UserProfileDatabaseHelper(context, log)
    }


}
