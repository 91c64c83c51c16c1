/*
 * Returns the GoogleApiAvailability singleton for index 0 or, for any other index, the integer
 * resource id R.string.ok rather than its text; both branches first require a non-null module.
 */
package com.minonia.android.di

import analytics.AnalyticsModule
import com.google.android.gms.common.GoogleApiAvailability
import com.minonia.syncdrive.btcloud.R
import java.util.Objects
import dagger.internal.Factory

class GoogleApiProvider(private val module: AnalyticsModule, @JvmField val index:Int) : Factory<Any> {

    override fun get() : Any {
        return when(index)
        {
            0 -> {
                Objects.requireNonNull(module)
                GoogleApiAvailability.getInstance()
            }
            else -> {
                Objects.requireNonNull(module)
                R.string.ok
            }
        }

    }
}
