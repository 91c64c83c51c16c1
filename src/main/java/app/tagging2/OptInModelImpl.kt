/*
 * Keeps the user's opt-in state (enrolled, declined, eligible, withdrawal time) in memory, loads
 * it from a private SharedPreferences file at construction and writes all four back together
 * through savePreferences. enroll, retrieveEnrollmentStatus and withdraw each enqueue an
 * asynchronous Retrofit request built from the configuration's user token and uid. On a successful
 * response with a body they update the fields, persist them and then call onSuccess; otherwise
 * onError gets a parsed Exception or the Throwable. decline persists at once, while the public
 * setters change memory only.
 */
package app.tagging2

import android.content.Context
import app.enrollment.EnrollmentInfo
import callback.ResultCallback2
import com.minonia.android.search.ui.manager.SearchCleanManager
import com.minonia.android.tagging.spm.exceptions.SpmException
import com.minonia.android.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sdk.model.errors.ErrorResponse
import tagging.TaggingConfiguration
import java.util.Date

class OptInModelImpl(private val context: Context, private val log: Logger, private val configuration: TaggingConfiguration, private val searchCleanManager: SearchCleanManager) : OptInModel {
    private var enrolled = false
    private var declined = false
    private var eligible = false
    private var withdrawalTime: Long = 0
    /**
     * All four fields go out in one edit; apply updates the in-memory preferences at once and
     * writes to disk in the background, so a write failure is not reported here.
     */
    private fun savePreferences() {
        val sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean(KEY_ENROLLED, enrolled)
        editor.putBoolean(KEY_DECLINED, declined)
        editor.putBoolean(KEY_ELIGIBLE, eligible)
        editor.putLong(KEY_WITHDRAWAL_TIME, withdrawalTime)
        editor.apply()
    }

    override fun isEligible(): Boolean {
        return eligible
    }

    override fun isEnrolled(): Boolean {
        return enrolled
    }

    override fun isFeatureEnabled(): Boolean {
        return configuration.isSncAbTestingEnabled()
    }

    /**
     * Asks the search clean manager to clean up the search data.
     */
    override fun cleanSearchData() {
        searchCleanManager.clean()
    }

    override fun enroll(callback: ResultCallback2<EnrollmentInfo>) {
        log.info(TAG, "enroll($callback)")
        val settings = configuration.settings
        // When configuration.settings is null no request is made and the callback is never
        // invoked, so a caller waiting on it gets no answer.
        val call = settings?.enroll(configuration.userToken, configuration.userUid)
        call?.enqueue(object : Callback<EnrollmentInfo?> {
            override fun onResponse(call: Call<EnrollmentInfo?>, response: Response<EnrollmentInfo?>) {
                log.info(TAG, "onResponse($call, $response)")
                log.info(TAG, "onResponse(), " + response.code() + ": " + response.message())
                val body = response.body()
                // A 2xx code with a null body still counts as an error and goes to parseError.
                if (response.isSuccessful && body != null) {
                    enrolled = true
                    // The response's withdrawal time replaces the stored one, becoming 0 when the
                    // server sends none.
                    withdrawalTime = parseEnrollmentTime(body)
                    savePreferences()
                    callback.onSuccess(body)
                } else {
                    callback.onError(parseError(response))
                }
            }

            override fun onFailure(call: Call<EnrollmentInfo?>, t: Throwable) {
                log.error(TAG, "onFailure($call, $t)", t)
                callback.onError(t)
            }
        })
    }

    override fun reset() {
        enrolled = false
        declined = false
        eligible = false
        withdrawalTime = 0
        // Clearing the file as well means the next construction loads the false/0 defaults; the
        // second clear empties another preferences file by its name.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("com.minonia.android.tagging.spm.prefs", Context.MODE_PRIVATE).edit().clear().apply()
    }

    override fun retrieveEnrollmentStatus(callback: ResultCallback2<EnrollmentInfo>) {
        log.info(TAG, "retrieveEnrollmentStatus($callback)")
        val settings = configuration.settings
        val call = settings?.retrieveEnrollmentStatus(configuration.userToken, configuration.userUid)
        call?.enqueue(object : Callback<EnrollmentInfo?> {
            override fun onResponse(call: Call<EnrollmentInfo?>, response: Response<EnrollmentInfo?>) {
                log.info(TAG, "onResponse($call, $response)")
                log.info(TAG, "onResponse(), " + response.code() + ": " + response.message())
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // Both flags come from the server here, whereas enroll sets enrolled to true
                    // without reading the body's flag.
                    setEnrolled(body.isEnrolled)
                    setEligible(body.isEligible)
                    withdrawalTime = parseEnrollmentTime(body)
                    savePreferences()
                    callback.onSuccess(body)
                } else {
                    callback.onError(parseError(response))
                }
            }

            override fun onFailure(call: Call<EnrollmentInfo?>, t: Throwable) {
                log.error(TAG, "onFailure($call, $t)", t)
                callback.onError(t)
            }
        })
    }

    override fun decline() {
        // Stored immediately with no server call; only reset sets declined back to false.
        declined = true
        savePreferences()
    }

    override fun isDeclined(): Boolean {
        return declined
    }

    override fun getWithdrawalTime(): Date {
        // A stored 0 yields the epoch rather than no date, so callers cannot tell a missing
        // withdrawal time from one equal to 0.
        return Date(withdrawalTime)
    }

    override fun withdraw(callback: ResultCallback2<EnrollmentInfo>) {
        log.info(TAG, "enroll($callback)")
        val settings = configuration.settings
        val call = settings?.withdraw(configuration.userToken, configuration.userUid)
        call?.enqueue(object : Callback<EnrollmentInfo?> {
            override fun onResponse(call: Call<EnrollmentInfo?>, response: Response<EnrollmentInfo?>) {
                log.info(TAG, "onResponse($call, $response)")
                log.info(TAG, "onResponse(), " + response.code() + ": " + response.message())
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // Withdrawing clears enrolled but leaves declined and eligible as they were.
                    setEnrolled(false)
                    withdrawalTime = parseEnrollmentTime(body)
                    savePreferences()
                    callback.onSuccess(body)
                } else {
                    callback.onError(parseError(response))
                }
            }

            override fun onFailure(call: Call<EnrollmentInfo?>, t: Throwable) {
                log.error(TAG, "onFailure($call, $t)", t)
                callback.onError(t)
            }
        })
    }

    /**
     * Without an error body the result is a generic Exception; otherwise the body is parsed as
     * JSON into ErrorResponse and wrapped in SpmException with the HTTP code and message. If
     * reading or parsing throws, that exception is returned, not thrown.
     */
    fun parseError(response: Response<*>): Exception {
        val errorBody = response.errorBody()
        if (errorBody == null) {
            return Exception("Unknown error")
        }
        return try {
            val errorResponse = configuration.gson.fromJson(errorBody.string(), ErrorResponse::class.java)
            return SpmException(response.code(), response.message(), errorResponse)
        } catch (e: Exception) {
            e
        }
    }

    /**
     * The time arrives as a numeric string, so "12345" becomes 12345L and null or empty becomes 0;
     * a non-numeric string makes toLong throw NumberFormatException inside the response callback.
     */
    fun parseEnrollmentTime(enrollmentInfo: EnrollmentInfo): Long {
        val timeStr = enrollmentInfo.withdrawalTime
        return if (timeStr != null && timeStr.isNotEmpty()) {
            timeStr.toLong()
        } else {
            0
        }
    }

    companion object {
        private const val PREF_NAME = "com.minonia.android.tagging.spm.tagging.model.prefs"
        private const val KEY_ENROLLED = "enrolled"
        private const val KEY_DECLINED = "declined"
        private const val KEY_ELIGIBLE = "eligible"
        private const val KEY_WITHDRAWAL_TIME = "withdrawalTime"
        private const val TAG = "TaggingOptInModel"
    }

    /**
     * This block runs after the property initializers above it, so stored values overwrite the
     * false/0 defaults; with no stored file those defaults stay.
     */
    init {
        val sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        enrolled = sp.getBoolean(KEY_ENROLLED, false)
        declined = sp.getBoolean(KEY_DECLINED, false)
        eligible = sp.getBoolean(KEY_ELIGIBLE, false)
        withdrawalTime = sp.getLong(KEY_WITHDRAWAL_TIME, 0)
    }

    /**
     * These setters change memory only; values reach storage with the next savePreferences, from
     * decline or a successful request.
     */
    fun setEligible(isEligible: Boolean) {
        eligible = isEligible
    }

    fun setEnrolled(isEnrolled: Boolean) {
        enrolled = isEnrolled
    }

    fun setWithdrawalTime(withdrawalTime: Long) {
        this.withdrawalTime = withdrawalTime
    }
}
