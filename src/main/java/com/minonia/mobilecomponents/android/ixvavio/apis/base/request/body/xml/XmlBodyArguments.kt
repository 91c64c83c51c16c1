/*
 * Groups the configuration and OkHttpInstantiator that XmlBody copies in its constructor to build
 * request bodies.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.request.body.xml

import com.minonia.mobilecomponents.android.ixvavio.helpers.OkHttpInstantiator
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable

data class XmlBodyArguments(
    val configuration: DvConfigurable,
    val okHttpInstantiator: OkHttpInstantiator
)
