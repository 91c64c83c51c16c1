/*
 * Groups the file and job API browsers behind one object, returning the instances it was
 * constructed with.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis

import com.minonia.mobilecomponents.android.ixvavio.apis.file.FileApiBrowser
import com.minonia.mobilecomponents.android.ixvavio.apis.job.JobApiBrowser

class IxvaVioBrowser(private val fileApiBrowser: FileApiBrowser, private val jobApiBrowser: JobApiBrowser) {
    fun file() = fileApiBrowser
    fun job() = jobApiBrowser
}
