/*
 * Holds two nullable URLs, a version number that starts at zero, and a config file name.
 */
package com.minonia.mobilecomponents.android.snc.model

data class EvdaRelFileStoreData(
    var baseUrl: String? = null,
    var configFileUrl: String? = null,
    var version: Int = 0,
    var configFileName: String = ""
)
