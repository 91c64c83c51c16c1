/*
 * Exception that holds a string error code, usually one of the companion constants, and, from the
 * two-int constructor, an HTTP status and a further integer code. The message getter adds the code
 * to the base message. Equals and hashCode compare code, httpCode, dvErrorCode and that built
 * message, so two instances with the same fields and text are equal.
 */
package com.minonia.mobilecomponents.android.nornelin.exception

import java.util.Objects

/**
 * Exception carrying an error code for transfer failures.
 */
class DvtException : Exception {

    /**
     * Stays empty when the exception is built from (httpCode, dvErrorCode); every other
     * constructor sets it.
     */
    var code: String = ""
    var httpCode: Int = 0
    var dvErrorCode: Int = 0

    companion object {
        private const val serialVersionUID = 7977775346222482195L

        const val ERR_DUPLICATE_ERROR = "err_duplicate_error"
        const val ERR_URL = "err_url"
        const val ERR_GENERIC = "err_generic"
        const val ERR_HTTP_CODE = "err_httpcode"
        const val ERR_CONN = "err_conn"
        const val ERR_IO = "err_io"
        const val ERR_SHARE_NOT_FOUND = "err_share_not_found"
        const val ERR_CARD_NOT_INSERTED = "err_card_not_inserted"
        const val ERR_COULDNT_DOWN = "err_file_could_not_be_downloaded"
        const val ERR_CANNOT_LOGIN = "err_cannot_login"
        const val ERR_NO_SPACE = "err_no_space_on_device"
        const val ERR_FILE_NOT_FOUND = "err_filenotfound"
        const val ERR_SDCARD_UNMOUNTED = "err_sdcard_unmounted"
        const val ERR_FILE_TOO_LARGE = "err_file_too_large"
        const val ERR_RETRIES_EXCEEDED = "err_retries_exceeded"
        const val ERR_CANCEL_QUEUE = "err_cancel_queue"
        const val ERR_ILLEGAL = "err_illegalargument"
        const val ERR_XML = "err_xml"
        const val ERR_CLEAR_PROGRESS_DB = "err_clear_progress_db"
        const val ERR_FILE_NOT_FOUND_TRANSCODED = "err_file_not_found_transcoded"
        const val ERR_NO_TMP_SPACE = "err_no_tmp_space_on_device"
        const val ERR_FOLDER_FULL = "err_folder_full"
        const val ERR_ANDROID_NOTSUPPORT = "err_file_not_supported_by_android"
        const val ERR_USER_QUOTA_EXCEEDED = "err_user_quota_exceeded"
        const val ERR_EXISTENCE_FAILURE_ERROR = "err_existence_failure_error"
        const val ERR_ANDROID_R_NO_ALL_FILES_ACCESS = "no_all_files_access"
        const val ERR_CANT_RESTORE_DOWNLOAD_IN_PROGRESS = "cant_restore_download_in_progress"
        const val ERR_CANT_DOWNLOAD_RESTORE_IN_PROGRESS = "cant_download_restore_in_progress"
    }

    constructor(code: String) : super() {
        this.code = code
    }

    /**
     * Stores the number as text, so DvtException(404).code is "404" and equals DvtException("404")
     * when their messages also match.
     */
    constructor(i: Int) : super() {
        this.code = Integer.toString(i)
    }

    constructor(httpCode: Int, dvErrorCode: Int) : super() {
        this.httpCode = httpCode
        this.dvErrorCode = dvErrorCode
    }

    constructor(code: String, s: String?) : super(s) {
        this.code = code
    }

    constructor(i: Int, message: String) : super(message) {
        this.code = Integer.toString(i)
    }



    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Needs an exact class match, so a subclass instance never equals a DvtException even when
        // the fields are the same.
        if (other?.javaClass != javaClass) {
            return false
        }
        other as DvtException
        if (code != other.code) {
            return false
        }
        if (httpCode != other.httpCode) {
            return false
        }
        if (dvErrorCode != other.dvErrorCode) {
            return false
        }
        if (message != other.message) {
            return false
        }

        return true
    }


    constructor(code: String, s: String?, ex: Exception) : super(s, ex) {
        this.code = code
    }

    /**
     * Takes the code from a wrapped DvtException; any other cause gives code "0". The base message
     * becomes the cause's toString.
     */
    constructor(exception: Exception) : super(exception) {
        code = if (exception is DvtException) exception.code else "0"
    }

    /**
     * With no base message the text ends in "null", e.g. DvtException(ERR_IO).message is "Abnormal
     * situation Code err_io/ null".
     */
    override val message: String
        get() = "Abnormal situation Code $code/ ${super.message}"

    /**
     * Hashes the same four values that equals compares, so equal instances share a hash.
     */
    override fun hashCode(): Int {
        return Objects.hash(this.code, httpCode, dvErrorCode, message)
    }
}
