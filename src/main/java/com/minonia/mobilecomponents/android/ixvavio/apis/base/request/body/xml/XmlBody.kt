/*
 * Turns the XML string a subclass supplies into an OkHttp RequestBody. Its media type is the
 * configuration's headerAcceptValueDv, parsed through OkHttpInstantiator.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.request.body.xml

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.body.Body
import com.minonia.mobilecomponents.android.ixvavio.helpers.OkHttpInstantiator
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable

import okhttp3.RequestBody

abstract class XmlBody(args: XmlBodyArguments): Body {

    private val okHttpInstantiator: OkHttpInstantiator = args.okHttpInstantiator
    private val configuration: DvConfigurable = args.configuration

    abstract val xml: String

    /**
     * The media type and xml are read anew on each call, and nothing is cached here.
     */
    override fun get(): RequestBody = configuration
        .headerAcceptValueDv
        .let(okHttpInstantiator::parseMediaType)
        .let {
            okHttpInstantiator.createRequestBody(
                mediaType = it,
                content = xml
            )
        }

}
