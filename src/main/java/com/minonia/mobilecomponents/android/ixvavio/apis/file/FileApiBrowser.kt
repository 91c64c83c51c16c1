/*
 * Entry point for the file-create call. The caller passes a repository name, the files to create
 * and the retry settings. A factory turns these into a request, and the inherited helper wraps
 * that request in an executor typed to the create response. The browser itself keeps no state
 * besides the factory and the base parameters.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.file

import com.minonia.mobilecomponents.android.ixvavio.apis.base.BaseSubApiBrowser
import com.minonia.mobilecomponents.android.ixvavio.apis.base.data.BaseBrowserParams
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.FileCreateRequest
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body.data.FileCreateModel
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.parameters.ErrorHandlingParameters
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.response.FileCreateResponse
import com.minonia.mobilecomponents.android.ixvavio.executor.RequestExecutor

class FileApiBrowser(params: BaseBrowserParams,
                     private val fileCreateRequestFactory: FileCreateRequest.Factory) : BaseSubApiBrowser(params)
{
    fun fileCreate(repositoryName: String,
                   files: List<FileCreateModel>,
                   errorHandlingParameters: ErrorHandlingParameters) : RequestExecutor<FileCreateResponse>
    {
        // The factory takes only these three per-call values, so its implementation must supply
        // the user configuration and the body factory that the request constructor also needs.
        val request = fileCreateRequestFactory.create(repositoryName = repositoryName,
                                                      files = files,
                                                      errorParameters = errorHandlingParameters)
        return createDefaultExecutorFor(request = request)
    }
}
