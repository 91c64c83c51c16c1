/*
 * Base for API browsers that turn a Request into a DefaultRequestExecutor wired with the
 * connectivity and logger from shared BaseBrowserParams.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base

import com.minonia.mobilecomponents.android.ixvavio.apis.base.data.BaseBrowserParams
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.Request
import com.minonia.mobilecomponents.android.ixvavio.executor.RequestExecutor
import com.minonia.mobilecomponents.android.ixvavio.executor.impl.DefaultRequestExecutor

/**
 * params stays private, so subclasses reach its connectivity and logger only through
 * createDefaultExecutorFor.
 */
open class BaseSubApiBrowser(private val params: BaseBrowserParams) {

    /**
     * Creates a [DefaultRequestExecutor] for [request] that uses the connectivity and
     * logger of these browser params.
     */
    internal fun <DataType : Any> createDefaultExecutorFor(request: Request<DataType>): RequestExecutor<DataType> {
        return DefaultRequestExecutor(
            request, params.connectivity, params.logger
        )
    }
}
