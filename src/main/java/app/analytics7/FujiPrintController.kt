/*
 * Forwards each ActivityHandler call to a FujiPhotoService. Attaching launches the SDK on the
 * activity, handleResult closes it, and handleError checks its status. Each callback is wrapped in
 * an adapter from the print callbacks package.
 */
package app.analytics7

import android.app.Activity
import app.callbacks2.IntCallback
import app.callbacks2.VoidCallback
import app.shared.contracts.ActivityHandler
import com.minonia.print.service.fuji.FujiPhotoService
import com.minonia.print.service.fuji.FujifilmSDKErrorCode
import print.callbacks.PrintCompletionAdapter
import print.callbacks.PrintResultAdapter

class FujiPrintController(private var fujifilmSDK: FujiPhotoService) : ActivityHandler {
    override fun attachActivity(activity: Activity) {
        fujifilmSDK.launchSdk(activity)
    }

    override fun handleResult(activity: Activity, callback: VoidCallback) {
        // Always reports USER_CANCELED, whatever way the activity returned.
        fujifilmSDK.closeSdkWithCallback(
            activity,
            FujifilmSDKErrorCode.USER_CANCELED,
            PrintCompletionAdapter(callback)
        )
    }

    override fun handleError(activity: Activity, cartCallback: IntCallback) {
        fujifilmSDK.checkSdkStatus(activity, PrintResultAdapter(cartCallback))
    }
}
