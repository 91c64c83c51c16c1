/*
 * Holds a non-null base URL and file key that can both be changed.
 */
package com.minonia.mobilecomponents.android.snc.model

data class ConfigIdentifier(var baseUrl: String, var fileKey: String)
