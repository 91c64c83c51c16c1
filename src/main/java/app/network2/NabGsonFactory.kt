/*
 * A Dagger Factory whose type picks one of three AppModule provider methods; get() casts the
 * object from logProvider to the argument that method takes: a Logger for 0, a Gson for 1 and a
 * NetworkManager for any other value.
 */
package app.network2

import com.google.gson.Gson
import com.minonia.android.network.NetworkManager
import com.minonia.android.util.Logger
import dagger.internal.Factory
import javax.inject.Provider
import appmodule.AppModule

class NabGsonFactory(private val module:  AppModule, private val logProvider: Provider<Any>, val type: Int) :
    Factory<Any> {

    override fun get(): Any {
        return when (type) {
            0 -> {
                // A provider object of any other class throws ClassCastException here.
                module . gson (logProvider . get () as Logger)
            }
            1 -> {
                module . provideGsonConverterFactory (logProvider . get () as Gson)
            }
            else -> {
                module . provideNabRestApi (logProvider . get () as NetworkManager)
            }
        }
    }

}
