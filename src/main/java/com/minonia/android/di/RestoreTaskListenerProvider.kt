/*
 * Passes through the RestoreTaskListener from restoreTaskListenerProvider on each get, fetching it
 * first and only then throwing NullPointerException if the analytics module is null.
 */
package com.minonia.android.di

import analytics.AnalyticsModule
import app.restore2.RestoreTaskListener
import java.util.Objects
import dagger.internal.Factory
import javax.inject.Provider

class RestoreTaskListenerProvider(private val module: AnalyticsModule, private val restoreTaskListenerProvider: Provider<RestoreTaskListener>) : Factory<Any> {

    override fun get() : Any  {
        val listener = restoreTaskListenerProvider.get()
        Objects.requireNonNull(module)
        return listener
    }
}
