/*
 * Adapts the backup service factory to the upload module's factory interface. Each of the three
 * upload-action methods forwards its context and any Wi-Fi flags unchanged to the matching
 * service-creation method, and returns that service as the upload action.
 */
package actions.file

import android.content.Context

import com.bridato.syncdrive.android.model.actions.UploadFileAction

import app.backup.di.BackUpServiceFactory
import app.upload.UploadFileActionFactory

class UploadFileActionFactoryAdapter(
    private val uiUploadFileActionFactory: app.backup.di.BackUpServiceFactory
) : app.upload.UploadFileActionFactory {

    override fun createUploadAction(context: Context): UploadFileAction = uiUploadFileActionFactory.createService(context)

    override fun createUploadActionWithFlags(
        context: Context,
        useWifiOnly: Boolean,
        manualNoWiFiOverride: Boolean
    ): UploadFileAction = uiUploadFileActionFactory.createServiceWithFlags(context, useWifiOnly, manualNoWiFiOverride)

    override fun createUploadActionWithFlag(context: Context, useWifiOnly: Boolean): UploadFileAction = uiUploadFileActionFactory.createServiceWithFlag(context, useWifiOnly)
}
