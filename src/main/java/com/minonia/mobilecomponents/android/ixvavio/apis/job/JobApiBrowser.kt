/*
 * Gives access to job status lookups by building a JobStatusRequest through the injected factory
 * and wrapping it in the executor from the base browser.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.job

import com.minonia.mobilecomponents.android.ixvavio.apis.base.BaseSubApiBrowser
import com.minonia.mobilecomponents.android.ixvavio.apis.base.data.BaseBrowserParams
import com.minonia.mobilecomponents.android.ixvavio.apis.job.get.JobStatusRequest
import com.minonia.mobilecomponents.android.ixvavio.apis.job.get.response.JobStatusResponse
import com.minonia.mobilecomponents.android.ixvavio.executor.RequestExecutor

class JobApiBrowser(
    params: BaseBrowserParams,
    private val jobStatusRequestFactory: JobStatusRequest.Factory,
) : BaseSubApiBrowser(params) {

    /**
     * The job uid is passed through unchanged and ends up in the request URL that JobStatusRequest
     * builds.
     */
    fun get(jobUid: String): RequestExecutor<JobStatusResponse> =
        createDefaultExecutorFor(jobStatusRequestFactory.create(jobUid))
}
