/*
 * Builds network API clients for dependency injection, one kind per integer type, with get() as
 * the entry point. For most types get() takes a NetworkManager from networkManagerProvider and
 * hands it, with an api code, to NetworkApiProvider.provideNetworkApi. That method checks that the
 * module is non-null and asks the manager for the API through obtainRetrofitApi. If none comes
 * back, it throws NullPointerException with the branch's message; otherwise the result is cast to
 * the expected interface. Type 7 skips the manager and returns the provider's LogImpl, and every
 * call repeats the lookup because this class stores no result.
 */
package app.network2

import app.di.AppModule
import com.bridato.syncdrive.android.model.util.LogImpl
import com.bridato.syncdrive.android.network.interfaces.appfeedback.AppFeedbackApi
import com.bridato.syncdrive.android.network.interfaces.generic.HttpApi
import com.bridato.syncdrive.android.network.interfaces.notifier.NotifierApi
import com.minonia.android.network.NetworkManager
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi
import com.minonia.mobilecomponents.android.ixvavio.interfaces.trashCan.TrashCanApi
import com.minonia.mobilecomponents.android.messageminder.MessageApi
import app.api.SilentSignOnApi
import app.api2.ContentApi
import app.recovery.FinalizeService
import app.share.network.ShareApi
import app.snc.FileApi
import dagger.internal.Factory
import javax.inject.Provider
import net.brimeza.TokenRefreshApi
import java.util.Objects

/**
 * networkManagerProvider is a Provider<Any>, so only each branch's cast checks what it supplies;
 * the type fixed at construction decides which kind of object this factory returns on every call.
 */
class NetworkApiFactory(private val component:  AppModule, private val networkManagerProvider: Provider<Any>, val type: Int) :
    Factory<Any> {

    /**
     * Resolves the IxvaVio client: type 3 asks for api code 0x11000000, and every other type
     * value, 4 included, asks for 0x14000000. Because the method is public, a direct call on a
     * factory of any type other than 3 also gets the second code.
     */
    fun getIxvaVio(): IxvaVio {
        return when (type) {
            3 -> { 
                NetworkApiProvider . provideNetworkApi (
                    component ,
                    networkManagerProvider . get () as NetworkManager,
                    "networkManager" , 0x11000000 ,
                    "null cannot be cast to non-null type com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio"
                ) as IxvaVio
            }
            else -> {
                NetworkApiProvider . provideNetworkApi (
                    component , networkManagerProvider . get () as NetworkManager,
                    "networkManager" , 0x14000000 ,
                    "null cannot be cast to non-null type com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio"
                ) as IxvaVio
            }
        }
    }


    /**
     * Chooses the branch by type and fetches from networkManagerProvider again on each call. For
     * every type but 7 the provider must yield a NetworkManager, or the cast throws
     * ClassCastException. A null API from the manager surfaces as NullPointerException carrying
     * the message string.
     */
    override fun get(): Any {
        return when (type) {
            // Example: type 0 passes api code 0x13000000. If obtainRetrofitApi returns null, the
            // caller gets the AppFeedbackApi message; if it returns some other interface, the cast
            // to AppFeedbackApi throws.
            0 -> {
                NetworkApiProvider . provideNetworkApi (
                    component ,
                    networkManagerProvider . get () as NetworkManager,
                    "networkManager" , 0x13000000  /* appfeedback */ ,
                    "null cannot be cast to non-null type com.bridato.syncdrive.android.network.interfaces.appfeedback.AppFeedbackApi"
                ) as AppFeedbackApi
            }
            1 -> {
                NetworkApiProvider . provideNetworkApi (
                    component ,
                    networkManagerProvider . get () as NetworkManager,
                    "networkManager" , 0x12000000 ,
                    "null cannot be cast to non-null type com.minonia.mobilecomponents.android.authentication.atpapi.api.AtpApi"
                ) as TokenRefreshApi
            }
            2 -> {
                NetworkApiProvider . provideNetworkApi (
                    component ,
                    networkManagerProvider . get () as NetworkManager,
                    "networkManager" , 0x11030000  /* quaroZaApi */ ,
                    "null cannot be cast to non-null type com.minonia.android.quaroza.retrofit.api.QuaroZaApi"
                ) as ShareApi
            }
            3 -> {
               // Types 3 and 4 both return a IxvaVio, but from different api codes.
               getIxvaVio()
            }
            // Reaches getIxvaVio's else branch, which also serves any type other than 3.
            4 -> (getIxvaVio()
            )
            5 -> { 
                NetworkApiProvider . provideNetworkApi (
                    component ,
                    networkManagerProvider . get () as NetworkManager,
                    "networkManager" , 0x11000700  /* httpApi */ ,
                    "null cannot be cast to non-null type com.bridato.syncdrive.android.network.interfaces.generic.HttpApi"
                ) as HttpApi
            }
            6 -> { 
                NetworkApiProvider . provideNetworkApi (
                    component ,
                    networkManagerProvider . get () as NetworkManager,
                    "networkManager" , 0x11000600  /* message */ ,
                    "null cannot be cast to non-null type com.minonia.mobilecomponents.android.messageminder.MessageMinderApi"
                ) as MessageApi
            }
            7 -> { 
                // Type 7 expects the provider to hold a LogImpl rather than a NetworkManager and
                // returns that object as it is.
                val log = networkManagerProvider . get () as LogImpl
                // Only checks that the module is non-null, as provideNetworkApi does; this branch
                // makes no other use of it.
                Objects.requireNonNull(component)
                log
            }
            8 -> { 
                NetworkApiProvider . provideNetworkApi (
                    component ,
                    networkManagerProvider . get () as NetworkManager,
                    "networkManager" , 0x11000400  /* notifier */ ,
                    "null cannot be cast to non-null type com.bridato.syncdrive.android.network.interfaces.notifier.NotifierApi"
                ) as NotifierApi
            }
            9 -> { 
                NetworkApiProvider . provideNetworkApi (
                    component ,
                    networkManagerProvider . get () as NetworkManager,
                    "networkManager" , 0x11000500  /* osgapi */ ,
                    "null cannot be cast to non-null type com.minonia.mobilecomponents.android.messageminder.osgapi.OsgApi"
                ) as ContentApi
            }
            10 -> { 
                NetworkApiProvider . provideNetworkApi (
                    component ,
                    networkManagerProvider . get () as NetworkManager,
                    "networkManager" , 0x11000100  /* playlist */ ,
                    "null cannot be cast to non-null type com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi"
                ) as PlayListApi
            }
            11 -> { 
                NetworkApiProvider . provideNetworkApi (
                    component ,
                    networkManagerProvider . get () as NetworkManager,
                    "networkManager" , 0x11000200  /* recovery */ ,
                    "null cannot be cast to non-null type com.minonia.mobilecomponents.android.clientsync.recovery.RecoveryApi"
                ) as FinalizeService
            }
            12 -> {
                NetworkApiProvider . provideNetworkApi (
                    component ,
                    networkManagerProvider . get () as NetworkManager,
                    "networkManager" , 0x12001000  /* ssoApi */ ,
                    "null cannot be cast to non-null type com.minonia.mobilecomponents.android.authentication.ssoapi.api.SilentSignOnApi"
                )
                as SilentSignOnApi

            }
            13 -> {
                NetworkApiProvider . provideNetworkApi (
                    component ,
                    networkManagerProvider . get () as NetworkManager,
                    "networkManager" , 0x10000000  /* config */ ,
                    "null cannot be cast to non-null type com.minonia.mobilecomponents.android.snc.network.EvdaRelApi"
                )
                as FileApi

            }
            else -> { 
                // Default branch: any type not matched above, including negative values and values
                // over 13, yields the TrashCanApi client.
                NetworkApiProvider . provideNetworkApi (
                    component ,
                    networkManagerProvider . get () as NetworkManager,
                    "networkManager" , 0x11000300  /* trashcanapi */ ,
                    "null cannot be cast to non-null type com.minonia.mobilecomponents.android.ixvavio.interfaces.trashCan.TrashCanApi"
                ) as TrashCanApi
            }
        }
    }
}
