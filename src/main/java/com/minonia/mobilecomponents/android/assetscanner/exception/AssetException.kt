/*
 * Exception that carries a string code alongside the usual message and cause. Integer codes are
 * stored as their decimal text. Wrapping another AssetException copies its code, while wrapping
 * any other exception gives code "0".
 */
package com.minonia.mobilecomponents.android.assetscanner.exception

class AssetException : Exception {
    var code: String

    constructor(code: String) {
        this.code = code
    }

    constructor(errorCode: Int) {
        code = errorCode.toString()
    }

    constructor(code: String, detailMessage: String?) : super(detailMessage) {
        this.code = code
    }

    constructor(errorCode: Int, detailMessage: String?) : super(detailMessage) {
        code = errorCode.toString()
    }

    constructor(code: String, detailMessage: String?, exception: Exception) : super(detailMessage, exception) {
        this.code = code
    }

    constructor(exception: Exception) : super(exception) {
        code = if (exception is AssetException) {
            exception.code
        } else {
            "0"
        }
    }

    /**
     * Prefixes the code to the message: code 404 with message "x" gives "Abnormal situation Code
     * 404 / x". A null message appears as "null".
     */
    override val message: String
        get() = ("Abnormal situation Code " + code + " / " + super.message)

    companion object {
        const val ERR_GENERIC = "err_generic"
        const val ERR_FILE_NOT_FOUND = "err_filenotfound"
        const val ERR_HTTP_CODE = "err_httpcode"
        // Passed to the observer store as the progress value when a reload throws.
        const val SCAN_FAILED = 705L
    }
}
