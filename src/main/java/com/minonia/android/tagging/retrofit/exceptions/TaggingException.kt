/*
 * Exception that keeps a numeric code and an optional ErrorList and builds its message from both.
 */
package com.minonia.android.tagging.retrofit.exceptions

import com.minonia.android.search.enhanced.api.errors.ErrorList
import java.util.Locale

/**
 * For example, code 500, message "fail" and a null list give the message "500:fail null".
 */
class TaggingException(val code: Int, message: String, val errorList: ErrorList?) : Exception(String.format(Locale.getDefault(), "%d:%s %s", code, message, errorList))
{
    companion object {
        const val serialVersionUID = -2593569787027050130L
    }
}
