package com.minonia.android.features.sharedstorage.network

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * [ErrorThrowable] for server errors of GAS
 */
class GasServerErrorThrowable : ErrorThrowable {

    constructor(errorCode: Int) : super(errorCode)

    /**
     * Maps an HTTP status to an error code; every mapped code equals its status, and any unlisted
     * status becomes UNKNOWN_ERROR.
     */
    constructor(response: Response<ResponseBody?>) : this(
        when (response.code()) {
            400 -> BAD_REQUEST
            401 -> UNAUTHORISED
            404 -> USER_DOESNT_EXIST
            403 -> FORBIDDEN
            500 -> INTERNAL_SYSTEM_ERROR
            503 -> RPG_SUBSYSTEM_ACCESS_ERROR
            else -> UNKNOWN_ERROR
        }
    )

    companion object {
        const val BAD_REQUEST = 400
        const val USER_DOESNT_EXIST = 404
        const val FORBIDDEN = 403
        const val INTERNAL_SYSTEM_ERROR = 500
        const val RPG_SUBSYSTEM_ACCESS_ERROR = 503
        const val UNAUTHORISED = 401
    }
}
