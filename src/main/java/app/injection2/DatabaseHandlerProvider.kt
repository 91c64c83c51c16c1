package app.injection2

import android.content.Context
import com.minonia.android.util.Logger
import component.AppComponent
import factories.pair.UserProfileDatabaseHelper

internal class DatabaseHandlerProvider(
        private val module: AppComponent,
        private val contextProvider: e10.a_2<Context>,
        private val logProvider: e10.a_2<Logger>
) : d10.d_2<UserProfileDatabaseHelper> {

    /**
     * Builds a new helper on every call from the current context and logger.
     */
    override fun get(): UserProfileDatabaseHelper {
        val context = contextProvider.get()
        val log = logProvider.get()
        return UserProfileDatabaseHelper(context, log)
    }


}
