/*
 * Base for executors that run the one Request given at construction and return its typed Response
 * through execute.
 */
package com.minonia.mobilecomponents.android.ixvavio.executor

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.Request
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.Response

abstract class RequestExecutor<T>(protected val request: Request<T>) {
    abstract fun execute(): Response<T>
}
