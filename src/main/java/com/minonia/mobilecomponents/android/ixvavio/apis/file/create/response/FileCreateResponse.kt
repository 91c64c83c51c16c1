/*
 * Models the two outcomes of a file creation call: the created files right away, or a job still
 * running.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.file.create.response

import com.minonia.mobilecomponents.android.ixvavio.model.dv.finalize.Files
import com.minonia.mobilecomponents.android.ixvavio.model.dv.job.Job

sealed class FileCreateResponse {
    data class Created(val files: Files) : FileCreateResponse()
    data class Ongoing(val job: Job) : FileCreateResponse()
}
