/*
 * Describes the POST that asks the server to create files in a repository of the configured user.
 * On construction it registers three error strategies, whose retry limits, retry delay and action
 * come from the caller's parameters. The body is built from the file list each time it is read.
 * The response is parsed from XML either into a running job or into the created files, depending
 * on the status code.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.file.create

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.body.Body
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.impl.PostRequest
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body.FileCreateBody
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body.data.FileCreateModel
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.errors.BadRequestErrorStrategy
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.errors.ConflictErrorStrategy
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.errors.NotFoundErrorStrategy
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.parameters.ErrorHandlingParameters
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.response.FileCreateResponse
import com.minonia.mobilecomponents.android.ixvavio.model.dv.finalize.Files
import com.minonia.mobilecomponents.android.ixvavio.model.dv.job.Job
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable
import java.net.HttpURLConnection

import okhttp3.ResponseBody

class FileCreateRequest(private val repositoryName: String,
                        private val files: List<FileCreateModel>,
                        private val errorParameters: ErrorHandlingParameters,
                        private val configuration: DvConfigurable,
                        private val fileCreateBodyFactory: FileCreateBody.Factory)
    : PostRequest<FileCreateResponse>()
{
    /**
     * All three strategies are registered while the object is constructed, so they are in place
     * before the request is ever executed.
     */
    init
    {
        addNetworkErrorStrategy(createBadRequestErrorStrategy())
        addNetworkErrorStrategy(createConflictErrorStrategy())
        addNetworkErrorStrategy(createNotFoundErrorStrategy())
    }

    private fun createBadRequestErrorStrategy(): BadRequestErrorStrategy
    {
        // Bad request shares its retry limit with not found; both read the same 40x setting.
        return BadRequestErrorStrategy(maxRetriesAllowed = errorParameters.maxRetriesFor40xErrors)
    }

    private fun createConflictErrorStrategy(): ConflictErrorStrategy
    {
        // Conflict has its own limit, plus a delay in milliseconds between retries, both taken
        // from the 2301 settings.
        return ConflictErrorStrategy(maxRetriesAllowed = errorParameters.maxRetriesForDvError2301,
                                     timeIntervalBetweenRetriesMillis = errorParameters.retryDelayTimeForDvError2301Millis)
    }

    private fun createFinishedResponse(responseBody: ResponseBody): FileCreateResponse.Created
    {
        // Every status other than 202 ends up here, so the body is parsed as the XML list of
        // files.
        val files = xmlResponseBodyConverter.convert(responseBody, Files::class.java)
        return FileCreateResponse.Created(files)
    }

    private fun createNotFoundErrorStrategy(): NotFoundErrorStrategy
    {
        // Not found reuses the 40x retry limit and also receives the caller-chosen action for
        // error 2100, passed through unchanged.
        return NotFoundErrorStrategy(maxRetriesAllowed = errorParameters.maxRetriesFor40xErrors,
                                     actionForDvError2100 = errorParameters.actionForDvError2100)
    }

    private fun createOngoingResponse(responseBody: ResponseBody): FileCreateResponse.Ongoing
    {
        val job: Job = xmlResponseBodyConverter.convert(responseBody, Job::class.java)
        return FileCreateResponse.Ongoing(job)
    }

    /**
     * This is a getter, so every read builds a new body from the same file list.
     */
    override val body: Body get()
    {
        return fileCreateBodyFactory.create(files)
    }

    override val urlPath: String get()
    {
        // Example: userUid u1 and repository docs give
        // /user/u1/repository/docs/file?conflictSolve=copy&asyncSupported=true, with the
        // repository name inserted exactly as given.
        return "/user/" + configuration.userUid + "/repository/" + repositoryName + "/file?conflictSolve=copy&" + "asyncSupported=true"
    }

    override fun convertResponse(responseCode: Int, responseBody: ResponseBody): FileCreateResponse
    {
        // 202 Accepted means the creation is still running as a job
        return when (responseCode == HttpURLConnection.HTTP_ACCEPTED)
        {
            // A 202 body is parsed as a Job rather than as a file list.
            true    -> createOngoingResponse(responseBody)
            false   -> createFinishedResponse(responseBody)
        }
    }

    /**
     * Callers pass only the per-call values; the implementation provides the configuration and the
     * body factory.
     */
    interface Factory
    {
        fun create(repositoryName: String,
                   files: List<FileCreateModel>,
                   errorParameters: ErrorHandlingParameters): FileCreateRequest
    }
}
