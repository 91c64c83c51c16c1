/*
 * Copies a file on a remote repository as a BundleTask. canStart reads its parameters from the
 * Bundle, stores it, and runs copyFile on the calling thread, since call.execute blocks. On
 * success, copyFile writes job details into the Bundle for asynchronous copies and calls
 * listener.isDone. Failures go through finish, which records a status code and calls
 * listener.accepts. A 409 response triggers a recursive retry with a growing delay. Because
 * copyFile uses the stored bundle with !!, canStart must set it first.
 */
package app.dv.copy

import android.os.Bundle
import app.auth6.AuthSession
import app.config4.ConfigManager
import app.factory.presenter.XmlDvJobParserFactory
import javax.inject.Provider
import app.metadata.ErrorCodeParser
import app.network.headers2.RequestHeaderBuilder
import app.request2.FileRequestBuilder
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.features.obtazo.OperationStatus
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mockable.java.lang.ThreadUtils
import okhttp3.ResponseBody
import retrofit2.Call
import transfer.BundleTask
import transfer.BundleTaskListener
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URLEncoder

@AutoFactory
class DvCopyOperation(private val ixvaVioProvider: Provider<IxvaVio>,
                      private val userTokenProvider: Provider<String>?,
                      private val destinationTokenProvider: Provider<String>,
                      @Provided private val jobParserFactory: XmlDvJobParserFactory,
                      @Provided private val requestHeaderBuilder: RequestHeaderBuilder,
                      @Provided private val remoteFileRequestBuilder: FileRequestBuilder,
                      @Provided private val responseConverterUtil: ErrorCodeParser,
                      @Provided private val log: Logger,
                      @Provided private val apiConfigManager: ConfigManager,
                      @Provided private val authenticationManager: AuthSession,
                      @Provided private val threadUtils: ThreadUtils): BundleTask,OperationStatus {

    /**
     * This field is set only by canStart. getBundle and the success and 404 branches dereference
     * it with !!, so they throw if it is still null.
     */
    private var bundle: Bundle? = null
    /**
     * On success the status stays NO_ERROR, because that path calls isDone instead of finish.
     */
    private var statusCode = OperationStatus.StatusCode.NO_ERROR

    fun copyFile(repoName: String?,
                 srcPath: String?,
                 destPath: String?,
                 attemptCount: Int,
                 listener: BundleTaskListener?,
                 isAsync: Boolean,
                 linkedResources: Boolean, postOwnerUid: String?, postUrl: String) {
        // Headers are built from a fresh destination token on each attempt, retries included.
        val requestHeaders = requestHeaderBuilder.buildAuthHeadersFor(destinationTokenProvider.get())
        val suffixUrl = remoteFileRequestBuilder.buildSuffixUrl(apiConfigManager, repoName, postOwnerUid, postUrl)

        val call: Call<ResponseBody>
        if (isAsync) {
            // If userTokenProvider is null, the User-Token header entry is stored with a null
            // value.
            val userToken = userTokenProvider?.get()
            (requestHeaders as HashMap<String, String?>)["User-Token"] = userToken
            requestHeaders["X-Include-Metadata"] = "referenceAssociations"
            // Only the asynchronous call URL-encodes srcPath. The synchronous call passes destPath
            // before the unencoded srcPath.
            call = ixvaVioProvider.get().copyAsync(suffixUrl, requestHeaders, URLEncoder.encode(srcPath, "UTF-8"), destPath, true, "copy", false, isAsync, linkedResources)
        }
        else {
            call = ixvaVioProvider.get().copy(suffixUrl, requestHeaders, destPath, srcPath, true, "copy", true)
        }

        try {
            val response = call.execute()
            if (response != null) {
                if (response.isSuccessful) {
                    log.d(TAG, "copy Success")
                    if (isAsync) {
                        // The response body is parsed as a job. Its uid is stored under "job_id",
                        // together with the url and owner uid used for the request.
                        val job = jobParserFactory.create(response.body()?.byteStream()).parseJob()
                        bundle!!.putString("job_id", job.uid)
                        bundle!!.putString("url", postUrl)
                        // This key, with its leading space, matches the key canStart reads.
                        bundle!!.putString(" owner_uid", postOwnerUid)
                    }
                    listener?.isDone(this)
                    return
                }
                else {
                    // Any 404 ends with UNKNOWN status. Only service error code "2100"
                    // additionally marks the bundle with error_no_repo and the repo name.
                    if (HttpURLConnection.HTTP_NOT_FOUND == response.code()) {
                        if ("2100".equals(responseConverterUtil.parseErrorCode(response), ignoreCase = true)) {
                            log.e(TAG, "copy failed with repo not found")
                            bundle!!.putBoolean("error_no_repo", true)
                            bundle!!.putString("repo_name", repoName)
                        }
                        else {
                            log.e(TAG, "copy failed")
                        }
                        finish(OperationStatus.StatusCode.UNKNOWN, listener)
                        return
                    }
                    else if (HttpURLConnection.HTTP_CONFLICT == response.code()) {
                        /**
                         * We want to retry a specific number of times if we get a 409 exception.
                         * We'll also use a back-off wait algorithm where we'll progressively wait a bit longer
                         * with each progression.
                         */
                        if (attemptCount < apiConfigManager.getHttpRetryLimit2()) {
                            //Current attempt plus the initial call * the initial time to wait
                            val sleepTime = apiConfigManager.getHttpRetryInitialDelayMillis2() * (attemptCount + 1)
                            // The delay grows linearly. With a 500 ms initial delay, attempt 0
                            // waits 500 ms and attempt 1 waits 1000 ms. With a limit of 3, at most
                            // three retries follow the first call, and the fourth 409 finishes
                            // with UNKNOWN.
                            try {
                                threadUtils.sleep(sleepTime)
                            }
                            catch (ex: InterruptedException) {
                                log.e(TAG, "Sleep was interrupted on 409/2301 error.", ex)
                                finish(OperationStatus.StatusCode.UNKNOWN, listener)
                                return
                            }

                            log.i(TAG, "409 - 2301 retrying for attempt %d", attemptCount + 1)
                            // The retry recurses on the same thread with attemptCount plus one.
                            // The outer call returns right after, so the listener is notified only
                            // once.
                            copyFile(repoName, srcPath, destPath, attemptCount + 1, listener, isAsync, linkedResources, postOwnerUid, postUrl)
                            return
                        }
                        else {
                            finish(OperationStatus.StatusCode.UNKNOWN, listener)
                            return
                        }
                    }
                    else {
                        log.e(TAG, "copy failed")
                        finish(OperationStatus.StatusCode.UNKNOWN, listener)
                        return
                    }
                }
            }
        }
        catch (e: IOException) {
            // Network and I/O failures from execute, including those during a retry, end with
            // UNKNOWN.
            log.e(TAG, "response is failure : $e")
            finish(OperationStatus.StatusCode.UNKNOWN, listener)
        }
    }

    override fun getType(): Int =
        16

    /**
     * The whole copy, including its retries, runs before this returns, and it always returns true.
     * The outcome reaches the caller through the listener and getStatusCode.
     */
    override fun canStart(bundle: Bundle?, listener: BundleTaskListener?): Boolean {
        this.bundle = bundle
        val srcPath = this.bundle?.getString("source_path")
        val destPath = this.bundle?.getString("destination_path")
        val repoName = this.bundle?.getString("repo_name")
        val isAsync = this.bundle?.getBoolean("async") ?: false
        val linkedResources = this.bundle?.getBoolean("create_links") ?: false
        // Missing keys fall back to the session user's uid and the configured URL, which becomes
        // empty when the config has none.
        val postOwnerUid = this.bundle?.getString(" owner_uid") ?: authenticationManager.userUid
        val postUrl = this.bundle?.getString("url") ?: apiConfigManager.getDvUrl().orEmpty()

        copyFile(repoName, srcPath, destPath, 0, listener, isAsync, linkedResources, postOwnerUid, postUrl)
        return true
    }

    override fun getBundle(): Bundle {
        return bundle!!
    }

    override fun getStatusCode(): OperationStatus.StatusCode {
        return statusCode
    }

    /**
     * The status is recorded before the listener is notified, so accepts sees the final code.
     */
    fun finish(finishCode: OperationStatus.StatusCode, listener: BundleTaskListener?) {
        statusCode = finishCode
        if (listener != null) {
            listener.accepts(this)
        }
    }

    companion object {
        private const val TAG = "a"
    }
}
