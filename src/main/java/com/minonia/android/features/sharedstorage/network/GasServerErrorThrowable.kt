/*
 * Turns a failed Retrofit response into an ErrorThrowable whose errorCode comes from a fixed table
 * of HTTP statuses. The response constructor maps each listed status to the constant with the same
 * number and any other status to UNKNOWN_ERROR. The Int constructor takes a code as given.
 */
package com.minonia.android.features.sharedstorage.network

import java.net.HttpURLConnection
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * [ErrorThrowable] for server errors of GAS
 */
class GasServerErrorThrowable : ErrorThrowable {

    constructor(errorCode: Int) : super(errorCode)

    /**
     * For example, a 502 status is not in the table and falls through to UNKNOWN_ERROR.
     */
    constructor(response: Response<ResponseBody?>) : this(
        when (response.code()) {
            HttpURLConnection.HTTP_BAD_REQUEST -> BAD_REQUEST
            HttpURLConnection.HTTP_UNAUTHORIZED -> UNAUTHORISED
            HttpURLConnection.HTTP_NOT_FOUND -> USER_DOESNT_EXIST
            HttpURLConnection.HTTP_FORBIDDEN -> FORBIDDEN
            HttpURLConnection.HTTP_INTERNAL_ERROR -> INTERNAL_SYSTEM_ERROR
            HttpURLConnection.HTTP_UNAVAILABLE -> RPG_SUBSYSTEM_ACCESS_ERROR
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
