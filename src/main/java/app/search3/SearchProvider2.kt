/*
 * Dagger factory that picks a search binding by providerType: 0 builds the Room database, 1 the
 * cleanup manager, and any other value the hint DAO. Each result is cast from the same injected
 * provider, so a value of the wrong type throws ClassCastException.
 */
package app.search3

import android.app.Application
import androidx.room.Room
import com.minonia.android.search.ui.db.SearchDatabase
import com.minonia.android.search.ui.manager.SearchCleanManagerImpl
import dagger.internal.Factory
import javax.inject.Provider
import component.AppComponent

class SearchProvider2 (private val module: AppComponent, private val applicationProvider: Provider<*>, val providerType: Int) : Factory<Any> {
    override fun get(): Any {
    return when (providerType) {
        0 -> provideSearchDatabase(
                module,
                applicationProvider.get() as Application
        )
        1 -> module.providesCleanUpManager(
                applicationProvider.get() as SearchCleanManagerImpl
        )
        else -> module.providesHintDao(
                applicationProvider.get() as SearchDatabase
        )
    }
    }

    companion object {
        @JvmStatic
        fun provideSearchDatabase(module: AppComponent, applicationContext: Application): SearchDatabase {
        return Room.databaseBuilder(applicationContext, SearchDatabase::class.java, SEARCH_DB)
            .addMigrations(SearchDatabase.migration)
            .build()
    }

    private val SEARCH_DB = "search.db"
    }
}
