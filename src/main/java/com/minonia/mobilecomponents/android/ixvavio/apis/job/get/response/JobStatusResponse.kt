/*
 * Represents a polled job's state. Every case carries the job uid, while only Success and Error
 * add a payload: the files or the failure.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.job.get.response

import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode

sealed class JobStatusResponse(val uid: String) {
    class Success(uid: String, val files: List<FileNode>) : JobStatusResponse(uid)
    class Running(uid: String) : JobStatusResponse(uid)
    class Error(uid: String, val error: JobError) : JobStatusResponse(uid)
    class Cancelled(uid: String) : JobStatusResponse(uid)
}
