/*
 * Builds upload actions through an UploadFileActionFactory and, for flagged uploads, also adjusts
 * the upload queue's network settings. Both dependencies are fetched from Providers on each call,
 * not held directly.
 */
package app.upload.di

import android.content.Context
import app.upload.UploadFileActionFactory
import com.bridato.syncdrive.android.model.actions.UploadFileAction
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue
import javax.inject.Provider

class UploadActionFactory(
    private val uploadQueueProvider: Provider<UploadQueue>,
    private val uploadFileActionFactoryWrapperProvider: Provider<UploadFileActionFactory>
) {
    fun createUploadAction(context: Context, wifiPreferred: Boolean): UploadFileAction {
        // The action is always created with the flag true. The wifiPreferred argument only affects
        // the queue settings below.
        val action = uploadFileActionFactoryWrapperProvider.get().createUploadActionWithFlag(context, true)
        uploadQueueProvider.get().let { queue ->
            // Only reconfigure the queue while it is not uploading
            if (!queue.isUploading()) {
                queue.setWifiPreferred(false)
                // The Wi-Fi preference is always cleared, and the choice is set as the allowed
                // network instead. For example, true gives "WiFi" and false gives "Any".
                queue.setAllowedNetwork2(if (wifiPreferred) "WiFi" else "Any")
            }
        }
        return action
    }

    fun createDefaultAction(context: Context): UploadFileAction = uploadFileActionFactoryWrapperProvider.get().createUploadAction(context)

    fun createAction(context: Context, firstFlag: Boolean, secondFlag: Boolean): UploadFileAction = uploadFileActionFactoryWrapperProvider.get().createUploadActionWithFlags(context, firstFlag, secondFlag)
}
