/*
 * Declares three ways to create an UploadFileAction from a Context, taking no, one or two boolean
 * flags.
 */
package app.upload

import android.content.Context
import com.bridato.syncdrive.android.model.actions.UploadFileAction

interface UploadFileActionFactory {
    fun createUploadAction(context: Context): UploadFileAction
    fun createUploadActionWithFlags(context: Context, firstFlag: Boolean, secondFlag: Boolean): UploadFileAction
    fun createUploadActionWithFlag(context: Context, flag: Boolean): UploadFileAction
}
