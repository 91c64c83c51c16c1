/*
 * Fetches one job's status with a GET request and maps the XML reply onto the four
 * JobStatusResponse cases. The path comes from the configured user uid and the job uid. The body
 * is parsed into a Job, and the job's status string picks the case.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.job.get

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.impl.GetRequest
import com.minonia.mobilecomponents.android.ixvavio.apis.job.get.response.JobError
import com.minonia.mobilecomponents.android.ixvavio.apis.job.get.response.JobStatusResponse
import com.minonia.mobilecomponents.android.ixvavio.model.dv.job.Job
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable
import okhttp3.ResponseBody

class JobStatusRequest(
    private val jobUid: String,
    private val configuration: DvConfigurable,
) : GetRequest<JobStatusResponse>() {

    /**
     * For userUid u1 and jobUid abc the path is /user/u1/job?uid=abc, with jobUid inserted as is.
     */
    override val urlPath: String
        get() = "/user/${configuration.userUid}/job?uid=$jobUid"

    /**
     * Throws if the job lacks a uid, an error, or the error's message or code.
     */
    private fun createErrorResponse(job: Job) = JobStatusResponse.Error(
        uid = job.uid!!,
        error = JobError(job.error!!.message!!, job.error!!.code!!),
    )

    /**
     * Throws if the uid, the result or the result's files are missing.
     */
    private fun createSuccessResponse(job: Job) = JobStatusResponse.Success(
        uid = job.uid!!,
        files = job.result!!.files!!.fileList,
    )

    override fun convertResponse(statusCode: Int, responseBody: ResponseBody): JobStatusResponse {
        return xmlResponseBodyConverter.convert(responseBody, Job::class.java).let { job ->
            when (job.status) {
                "success" -> createSuccessResponse(job)
                "error" -> createErrorResponse(job)
                "cancelled" -> JobStatusResponse.Cancelled(job.uid!!)
                // Any other or missing status means the job is still in progress
                else -> JobStatusResponse.Running(job.uid!!)
            }
        }
    }

    interface Factory {
        fun create(jobUid: String): JobStatusRequest
    }
}
