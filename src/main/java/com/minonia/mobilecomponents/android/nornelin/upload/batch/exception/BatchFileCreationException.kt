/*
 * Wraps a DvtException with the file metadata items it concerns, reusing the cause's message as
 * this exception's message.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.batch.exception

import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItemMetadata
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException

internal data class BatchFileCreationException(
    val items: List<FileRequestItemMetadata>,
    override val cause: DvtException,
) : Exception(cause.message, cause)
