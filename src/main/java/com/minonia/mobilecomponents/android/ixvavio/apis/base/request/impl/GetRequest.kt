/*
 * Fixes the request type to GET, and reading body always throws UnsupportedOperationException, so
 * callers must check type before asking for a body.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.request.impl

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.Request
import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.body.Body

public abstract class GetRequest<T : Any?> : Request<T>() {
    override val type: Type
        get() = Type.GET
    override val body: Body
        get() = throw UnsupportedOperationException()
}
