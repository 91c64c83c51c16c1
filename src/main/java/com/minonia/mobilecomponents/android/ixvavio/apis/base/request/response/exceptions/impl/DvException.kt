/*
 * Network exception that also carries a numeric error code; because equality is inherited, only
 * the message is compared and the code is ignored.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.exceptions.impl

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.exceptions.NetworkException

class DvException(val dvErrorCode: Int, errorMessage : String, cause: Exception? = null) : NetworkException(errorMessage, cause)
