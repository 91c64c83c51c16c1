/*
 * Sync failure that carries a string or integer code, or an httpCode with a dvErrorCode, and puts
 * the code in front of its message.
 */
package com.minonia.mobilecomponents.android.clientsync.exception

class ClientSyncException : Exception {
    /**
     * Both stay 0 unless the (httpCode, dvErrorCode) constructor is used.
     */
    var httpCode: Int = 0
    var dvErrorCode: Int = 0

    var code: String? = null

    constructor(code: String) : super() {
        this.code = code
    }

    constructor(code: String, message: String) : super(message) {
        this.code = code
    }

    constructor(code: Int) : super() {
        this.code = code.toString()
    }

    constructor(code: String, message: String, exception: Exception) : super(message, exception) {
        this.code = code
    }

    constructor(code: Int, message: String) : super(message) {
        this.code = code.toString()
    }


    /**
     * Leaves code null, so the message reads "Abnormal situation Code null/null".
     */
    constructor(httpCode: Int, dvErrorCode: Int): super() {
        this.httpCode = httpCode
        this.dvErrorCode = dvErrorCode
    }


    /**
     * Integer codes become strings: ClientSyncException(404, "m") gives "Abnormal situation Code
     * 404/m", and a missing message shows as null.
     */
    override val message: String?
        get() = "Abnormal situation Code $code/${super.message}"

    companion object {
        const val ERR_FOLDER_FULL: String = "err_folder_full"
    }
}
