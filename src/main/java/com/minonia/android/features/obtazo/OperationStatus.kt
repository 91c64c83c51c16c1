/*
 * Lets an operation report a status code; each enum constant carries a fixed integer, with
 * NO_ERROR as 0 and UNKNOWN as -1.
 */
package com.minonia.android.features.obtazo

interface OperationStatus {

    fun getStatusCode(): StatusCode

    enum class StatusCode(val value: Int) {

        UNKNOWN (-1),
        NO_ERROR(0),
        ERROR_DUPLICATE(2079),
        ERROR_STORAGE_FULL(2300),
        ERROR_REPO_LOCK(2301),
        ERROR_MAX_FILE_ALLOWED_IN_SHARED_FOLDER(2310);

        companion object
    }
}
