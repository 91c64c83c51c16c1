/*
 * Exception carrying an optional numeric code and a list of error entries.
 */
package com.minonia.mobilecomponents.android.authentication.atpapi.exception

import errors.ErrorEntry

class AtpException(
    var code: Int?,
    var listOfError: List<ErrorEntry>?
) :
    Exception()
