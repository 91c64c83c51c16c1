/*
 * Fixes the request type to POST and leaves body as Request declares it.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.request.impl

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.Request

public abstract class PostRequest<T : Any?> : Request<T>() {
    override val type: Type
        get() = Type.POST
}
