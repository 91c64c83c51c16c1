/*
 * Polls a server-side copy job until it ends, as a bundle task that also reports an
 * OperationStatus. canStart reads the job id, URL and owner uid from the bundle, then calls
 * fetchJob repeatedly and checks the job status, sleeping on the calling thread between polls. A
 * successful job calls the listener's isDone. Every failure goes through complete, which stores a
 * StatusCode and calls accepts so the listener can read getStatusCode. The polling limit and
 * interval come from ConfigManager.
 */
package com.minonia.android.features.obtazo

import android.os.Bundle
import app.config4.ConfigManager
import app.network.headers2.RequestHeaderBuilder
import app.request2.FileRequestBuilder
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.bridato.syncdrive.android.model.ModelException
import com.minonia.android.features.obtazo.OperationStatus.StatusCode
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mobilecomponents.android.ixvavio.model.dv.job.Job
import com.minonia.mockable.java.lang.ThreadUtils
import javax.inject.Provider
import java.io.IOException
import java.net.HttpURLConnection
import retrofit2.Response
import transfer.BundleTask
import transfer.BundleTaskListener

@AutoFactory
internal class MonitorJobFileAction(private val ixvaVioProvider: Provider<IxvaVio>,
                                    private val tokenProvider: Provider<String>,
                                    @Provided private val requestHeaderBuilder: RequestHeaderBuilder,
                                    @Provided private val remoteFileRequestBuilder: FileRequestBuilder,
                                    @Provided private val log: Logger,
                                    @Provided private val apiConfigManager: ConfigManager,
                                    @Provided private val threadUtils: ThreadUtils) : BundleTask, OperationStatus
{

    private var taskBundle: Bundle? = null

    // Stays NO_ERROR unless complete records a failure; success does not change it.
    private var statusCode: StatusCode = StatusCode.NO_ERROR

    override fun getStatusCode(): StatusCode = statusCode

    override fun getType(): Int = 19

    override fun getBundle(): Bundle = taskBundle!!

    companion object {
        private val TAG = MonitorJobFileAction::class.java.simpleName
    }

    // Blocks the calling thread for the whole polling run.
    override fun canStart(bundle: Bundle, actionListener: BundleTaskListener): Boolean {
        this.taskBundle = bundle
        val jobId = bundle.getString("job_id")
        val url = bundle.getString("url")
        val ownerUid = bundle.getString(" owner_uid")
        // If any bundle value is missing, nothing is polled and the listener is not notified.
        if (jobId != null && url != null && ownerUid != null) {
            // Runs max+1 passes: passes 1..max poll and then sleep, and the last pass polls once
            // more and then gives up, so a max of 3 means four fetches.
            for (i in 1..apiConfigManager.getCopyMaxPollingCount2() + 1) {
                var job: Job? = null
                try {
                    job = fetchJob(jobId, url, ownerUid)
                } catch (e: ModelException) {
                    log.e(TAG, "File copy job failed " + e.code, e)
                    complete(StatusCode.UNKNOWN, actionListener)
                    return true
                }

                val status = job!!.status
                log.v(TAG, "Job(%s) Status: %s", jobId, status)
                when (status) {
                    "success" -> {
                        actionListener.isDone(this)
                        return true
                    }
                    "cancelled" -> {
                        log.e(TAG, "File copy job cancelled")
                        complete(StatusCode.UNKNOWN, actionListener)
                        return true
                    }
                    "scheduled", "running" -> {
                    }
                    "error" -> {
                        log.e(TAG, "File copy job failed " + job.error.getCode() + " - " + job.error.getMessage())
                        val errResponseCode = job.error.getCode().toInt()
                        var statusCode = StatusCode.UNKNOWN
                        // Picks the StatusCode whose value equals the job's error code, or UNKNOWN
                        // when none matches.
                        for (errorCode in StatusCode.values()) {
                            if (errorCode.value == errResponseCode) {
                                statusCode = StatusCode.valueOf(errorCode.name)
                                break
                            }
                        }
                        complete(statusCode, actionListener)
                        return true
                    }
                    else -> {
                        log.e(TAG, "unknown error job status: $status")
                        complete(StatusCode.UNKNOWN, actionListener)
                        return true
                    }
                }

                // Only scheduled or running jobs reach this point. Pass i sleeps interval^i
                // seconds, so an interval of 2 gives waits of 2, 4 and 8 seconds, while an
                // interval of 1 keeps every wait at one second.
                try {
                    if (i <= apiConfigManager.getCopyMaxPollingCount2()) {
                        // exponential backoff between status polls
                        threadUtils.sleep(Math.pow(apiConfigManager.getCopyPollingIntervalSecs().toDouble(), i.toDouble()).toLong() * 1000)
                    } else {
                        // Reached on the extra pass, after the job was still pending at the last
                        // allowed poll.
                        log.e(TAG, "File copy job failed exceeding copyMaxPollingCount=%s", apiConfigManager.getCopyMaxPollingCount2())
                        complete(StatusCode.UNKNOWN, actionListener)
                        return true
                    }

                } catch (e: InterruptedException) {
                    // An interrupted sleep is swallowed and the loop moves straight to the next
                    // poll, so that wait is skipped.
                    log.d(TAG, "sleep between copy file job status polling has been interrupted", e)
                }

            }
        }
        // Returns true whether the job succeeded, failed or was never polled.
        return true
    }

    // Requests the job from baseUrl plus the configured user path, the user uid and /job, with
    // upload headers built from the current token. I/O errors become ModelException err_io, and
    // any status other than 200 becomes a ModelException carrying that code, which canStart
    // reports as UNKNOWN.
    @Throws(ModelException::class)
    internal fun fetchJob(jobId: String?, baseUrl: String, userUid: String): Job {
        val response: Response<Job>
        try {
            response = ixvaVioProvider.get()
                    .getJobDetails("$baseUrl${apiConfigManager.userPath}$userUid/job", requestHeaderBuilder.buildUploadHeaders(tokenProvider.get()), jobId)
                    .execute()
        } catch (e: IOException) {
            throw ModelException("err_io", e.message)
        }

        val statusCode = response.code()
        if (HttpURLConnection.HTTP_OK != statusCode) {
            throw ModelException(statusCode)
        }
        return response.body() as Job
    }

    // Records the failure status before calling accepts, so the listener sees the new value
    // through getStatusCode.
    internal fun complete(status: StatusCode, actionListener: BundleTaskListener) {
        statusCode = status
        actionListener.accepts(this)
    }
}
