/*
 * Maps the error code of a DvException, matched on its string form, to a DvtException: the quota
 * and folder-full codes each get their own code and message, two groups of codes share one
 * clear-progress error, and every other code becomes generic.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.batch.utils

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.exceptions.impl.DvException
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException

/**
 * Useful class for handling and mapping errors to the correct error codes
 */
internal class ErrorMapper {
    /**
     * Builds a new exception on each call and is used by both code groups below.
     */
    private fun clearProgressException() = DvtException("err_clear_progress_db")

    /**
     * Takes a dv exception and maps it to the correct dvt error code
     */
    fun toDvtException(dvException: DvException): DvtException =
        when (dvException.dvErrorCode.toString()) {
            "2300" -> {
                DvtException(
                    "err_user_quota_exceeded",
                    "createFinalize got HTTP Status 413 with DV Error Code 2300. Quota exceeded!",
                )
            }

            "2310" -> {
                DvtException(
                    "err_folder_full",
                    "createFinalize got HTTP Status 413 with DV Error Code 2310. Folder is full!",
                )
            }

            "2002", "2113", "2206", "2216" -> {
                clearProgressException()
            }

            "1069", "1078" -> {
                clearProgressException()
            }

            else -> {
                // Any code not listed above, such as 2301, ends here with no message.
                DvtException("err_generic")
            }
        }
}
