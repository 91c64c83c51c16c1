package com.minonia.mobilecomponents.android.nornelin.upload.job

import com.minonia.mobilecomponents.android.ixvavio.apis.IxvaVioBrowser
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.Response
import com.minonia.mobilecomponents.android.ixvavio.apis.job.get.response.JobStatusResponse
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import transfer4.NorneLinManager as DvtConfigurable
import kotlinx.coroutines.delay

/**
 * Class responsible for continuously querying for the details about a batch creation Job and returning
 * the [FileNode]s returned form the service when the job creates the files properly.
 */
internal class BatchFileJobMonitor(
    private val jobUid: String,
    private val apiBrowser: IxvaVioBrowser,
    private val dvtConfigurable: DvtConfigurable
) {

    interface BatchFileJobMonitorFactory {
        /**
         * Creates a [BatchFileJobMonitor] for the given job
         *
         * @param jobUid the uid of the job we want to track
         * @return [BatchFileJobMonitor]
         */
        fun create(jobUid: String): BatchFileJobMonitor
    }


    /**
     * Read from the configuration on first use rather than at construction, so every poll of one
     * monitor uses the same interval.
     */
    private val jobPollWaitingIntervalMillis by lazy { dvtConfigurable.jobPollWaitingIntervalMillis }
    /**
     * Caps the number of polls, counting the first; a value of 1 or less means a Running status on
     * the first poll already fails.
     */
    private val maxJobPollSuccessfulRequests by lazy { dvtConfigurable.jobPollSuccessfulRequests }

    /**
     * The first poll is sent at once with no delay; only follow-up polls wait.
     */
    suspend fun execute() = doExecute(
        requestAttemptNumber = 1,
        waitingPeriod = null
    )

    /**
     * Depending on the [waitingPeriod] the method will delay calling the real method to check the
     * status of the batch creation; while the job keeps reporting
     * [com.minonia.mobilecomponents.android.ixvavio.apis.job.get.response.JobStatusResponse.Running]
     * the status is polled again
     *
     * @param requestAttemptNumber the number of the current poll attempt
     * @param waitingPeriod the period of time in milliseconds to wait before polling the job status
     */
    private suspend fun doExecute(
        requestAttemptNumber: Int,
        waitingPeriod: Long?
    ): List<FileNode> {
        // A null period skips the delay; only follow-up polls pass the configured interval.
        waitingPeriod?.let { delay(it) }

        // Each call makes exactly one status request, and a Running status leads to a recursive
        // call with the attempt count increased by one.
        return when (val response = apiBrowser.job().get(jobUid).execute()) {
            is Response.Success -> response.value.run {
                when (this) {
                    is JobStatusResponse.Error -> throw DvtException(
                        error.code,
                        "File create Job failed with code: ${error.code}, message: ${error.message}"
                    )
                    is JobStatusResponse.Running ->
                        if (requestAttemptNumber < maxJobPollSuccessfulRequests) {
                            // Recursion depth is bounded by the configured poll count, e.g. a cap
                            // of 5 gives at most 5 requests and 4 waits.
                            doExecute(
                                requestAttemptNumber = requestAttemptNumber + 1,
                                waitingPeriod = jobPollWaitingIntervalMillis
                            )
                        } else {
                            // Running out of polls is reported as an I/O error, not as a job
                            // failure, because the job never reached a final state.
                            throw DvtException(
                                "err_io",
                                "File create job did not succeed after $maxJobPollSuccessfulRequests retries"
                            )
                        }
                    is JobStatusResponse.Success -> this.files
                    else -> listOf()
                }
            }
            is Response.Error -> response.run {
                // Network errors keep their own code; any other transport error is reported as an
                // I/O error carrying the exception message.
                when (this) {
                    is Response.NetworkError -> throw DvtException(this.code)
                    else -> throw DvtException(
                        "err_io",
                        exception.message
                    )
                }
            }
        }
    }
}
