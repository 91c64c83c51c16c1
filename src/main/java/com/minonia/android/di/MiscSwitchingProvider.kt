/*
 * Factory that serves seven unrelated bindings, switching on providerId; ids 0 to 5 use
 * CommonModule and any other id uses AnalyticsModule. The results are a single-thread executor, an
 * empty Bundle, an empty ContentValues, a CacheHolder, a fixed database file name, the main Looper
 * and a number format. The module is only cast and null-checked, never called.
 */
package com.minonia.android.di

import android.content.ContentValues
import android.os.Bundle
import android.os.Looper
import analytics.AnalyticsModule
import dagger.internal.Factory
import app.lazy.CacheHolder
import java.text.NumberFormat
import java.util.Objects
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MiscSwitchingProvider<T> private constructor(private val module: Any, @JvmField val providerId: Int) :
    Factory<T> {

    /**
     * The module is stored as Any so one class can hold either module type; get() casts it back
     * per branch, so the id must match the module the instance was built with.
     */
    constructor(module: CommonModule, providerId: Int) : this(module as Any, providerId)

    // Provider id 6 is served by the analytics module
    constructor(module: AnalyticsModule) : this(module as Any, 6)

    @Suppress("unchecked_cast")
    override fun get(): T {
        return when (providerId) {
            0 -> {

                Objects.requireNonNull(module as CommonModule)

                // Each get() for id 0 creates and returns a new single-thread executor.
                val service: ExecutorService = Executors.newSingleThreadExecutor()
                Objects.requireNonNull(
                    service,
                    "Cannot return null from a non-@Nullable @Provides method"
                )
                service
            }

            1 -> {
                Objects.requireNonNull(module as CommonModule)

                Bundle()
            }

            2 -> {
                Objects.requireNonNull(module as CommonModule)

                ContentValues()
            }

            3 -> {
                Objects.requireNonNull(module as CommonModule)

                CacheHolder()
            }

            4 -> {
                Objects.requireNonNull(module as CommonModule)

                "private_local_file_cache.db"
            }

            5 -> {
                Objects.requireNonNull(module as CommonModule)

                val mainLooper = Looper.getMainLooper()
                // The null check follows the Dagger rule that a non-@Nullable provision must not
                // yield null.
                Objects.requireNonNull(
                    mainLooper,
                    "Cannot return null from a non-@Nullable @Provides method"
                )
                mainLooper
            }

            else -> {
                // The cast also confirms that this instance was built through the AnalyticsModule
                // constructor.
                Objects.requireNonNull(module as AnalyticsModule)

                NumberFormat.getNumberInstance() as T
            }
        } as T
    }
}
