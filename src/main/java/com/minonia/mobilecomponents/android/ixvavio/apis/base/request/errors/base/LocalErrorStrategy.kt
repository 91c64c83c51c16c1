/*
 * Fixes the error type of RequestErrorStrategy to RequestPreResult.LocalError, so subclasses
 * implement handleError only for local failures.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.base

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.RequestErrorStrategy
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.errors.data.RequestPreResult

public abstract class LocalErrorStrategy : RequestErrorStrategy<RequestPreResult.LocalError>
