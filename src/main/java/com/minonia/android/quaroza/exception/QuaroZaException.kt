package com.minonia.android.quaroza.exception

import com.minonia.android.search.enhanced.api.errors.ErrorList

/**
 * A failure of the share (QuaroZa) service: the HTTP code and message when the server answered,
 * and the errors its body listed.
 */
class QuaroZaException(
    val code: Int?,
    message: String?,
    val errorList: ErrorList?
) : Exception(message) {

    constructor(message: String?) : this(null, message, null)
}
