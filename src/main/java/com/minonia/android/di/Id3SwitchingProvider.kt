/*
 * Factory that serves one of two bindings chosen by providerId: id 0 returns the wrapped
 * provider's object as an Id3Authenticator, and any other id returns it as an Id3Service2. In both
 * cases the module is only null-checked, and the result is cast unchecked to T.
 */
package com.minonia.android.di

import dagger.internal.Factory
import injection.Id3Authenticator
import injection.Id3Service2
import profile.ProfileModule
import javax.inject.Provider
import java.util.Objects

class Id3SwitchingProvider<T : Any?>(
    private val module: ProfileModule,
    private val factory: Provider<*>,
    @JvmField val providerId: Int,
) : Factory<T> {
    @Suppress("unchecked_cast")
    override fun get(): T {
        return when (providerId) {
            0 -> {
                val id3Authenticator = factory.get() as Id3Authenticator

                Objects.requireNonNull(module)

                id3Authenticator
            }

            else -> {
                val id3Service = factory.get() as Id3Service2

                Objects.requireNonNull(module)

                id3Service
            }
        } as T
    }
}
