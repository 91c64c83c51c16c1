/*
 * An exception that carries a numeric code and an optional ErrorResponse, and formats its message
 * as code, colon, message, then the error list, such as "404:Not found null".
 */
package com.minonia.android.tagging.spm.exceptions

import sdk.model.errors.ErrorResponse
import java.util.Locale

class SpmException(
    val code: Int,
    message: String,
    val errorList: ErrorResponse?
) : Exception(String.format(Locale.getDefault(), "%d:%s %s", code, message, errorList)) {

    companion object {
        const val serialVersionUID = -2593569787027050130L
    }
}
