package com.minonia.android.di

import analytics.AnalyticsModule
import app.contents.EmptyContentsListener
import java.util.Objects

class LocalContentsInfoUpdaterProvider(private val module: AnalyticsModule, private val contentsInfoUpdaterProvider: e10.a_2<EmptyContentsListener>) : d10.d_2<Any> {

    /**
     * The updater is fetched first; the module null check runs afterwards and throws
     * NullPointerException if it is null.
     */
    override fun get() : Any  {
        val updater = contentsInfoUpdaterProvider.get()
        Objects.requireNonNull(module)
        return updater
    }
}
