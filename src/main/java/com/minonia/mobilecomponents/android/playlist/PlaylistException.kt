/*
 * Carries a string error code along with the usual message and cause; the companion constants are
 * codes that callers can pass in.
 */
package com.minonia.mobilecomponents.android.playlist

class PlaylistException : Exception {

    val code: String

    constructor(code: String) : super() {
        this.code = code
    }

    /**
     * An integer code is stored as its decimal text, so 404 becomes "404".
     */
    constructor(code: Int) : this(code.toString())

    constructor(code: String, message: String) : super(message) {
        this.code = code
    }

    constructor(code: String, message: String?, exception: Exception) : super(message, exception) {
        this.code = code
    }

    companion object {
        const val ERR_ILLEGAL = "err_illegalargument"
        const val ERR_NULL_RESPONSE = "err_null_repose_body"
        const val ERR_IO = "err_io"
        const val ERR_XML = "err_xml"
    }
}
