/*
 * Extends ClientInfo with a feature code, user uid, short-lived token and an accept header value
 * for Dv, and redeclares ClientInfo's own properties.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.network

import auth.ClientInfo

interface DvConfigurable : ClientInfo {
    val featureCode: String
    val userUid: String
    val shortLivedToken: String
    val headerAcceptValueDv: String
    override val accept: String
    override val baseUrl: String
    override val clientIdentifier: String
    override val applicationIdentifier: String
    override val clientPlatform: String
    override val userAgent: String
}
