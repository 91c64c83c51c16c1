/*
 * Passes through the EmptyContentsListener from contentsInfoUpdaterProvider on each get, fetching
 * it first and only then throwing NullPointerException if the analytics module is null.
 */
package com.minonia.android.di

import analytics.AnalyticsModule
import app.contents.EmptyContentsListener
import java.util.Objects
import dagger.internal.Factory
import javax.inject.Provider

class LocalContentsInfoUpdaterProvider(private val module: AnalyticsModule, private val contentsInfoUpdaterProvider: Provider<EmptyContentsListener>) : Factory<Any> {

    override fun get() : Any  {
        val updater = contentsInfoUpdaterProvider.get()
        Objects.requireNonNull(module)
        return updater
    }
}
