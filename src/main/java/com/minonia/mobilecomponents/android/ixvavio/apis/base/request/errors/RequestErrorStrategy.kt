/*
 * Defines the contract that turns one error of type T, together with its attempt number, into an
 * ErrorResolution.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data.ErrorResolution
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data.RequestPreResult

public interface RequestErrorStrategy<T : RequestPreResult.Error> {
    public fun handleError(error: T, attemptNumber: Int): ErrorResolution
}
