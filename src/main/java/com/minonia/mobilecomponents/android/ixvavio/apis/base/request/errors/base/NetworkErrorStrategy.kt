/*
 * Binds RequestErrorStrategy to RequestPreResult.NetworkError and requires each subclass to state
 * a single network error code.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.base

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.RequestErrorStrategy
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data.RequestPreResult

public abstract class NetworkErrorStrategy : RequestErrorStrategy<RequestPreResult.NetworkError> {
    public abstract val networkErrorCode: Int
}
