package app.network2

import app.di.AppModule
import com.minonia.android.network.NetworkManager
import java.util.Objects

/**
 * Desc: Common details to obtain retrofit APIs for network communicator.
 */
object NetworkApiProvider {

    @JvmStatic
    fun provideNetworkApi(component : AppModule, networkManager: NetworkManager, name: String, apiCode: Int, message: String): Any {
        // Fails fast on a null component even though component is otherwise unused.
        Objects.requireNonNull(component)
        val api = networkManager.obtainRetrofitApi(apiCode)
        // A missing api for the code throws NullPointerException carrying the caller's message.
        return api ?: throw NullPointerException(message)
    }
}
