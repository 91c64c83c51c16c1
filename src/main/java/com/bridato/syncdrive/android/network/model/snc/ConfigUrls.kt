/*
 * Pairs local and global configuration URLs, and offers a shared empty instance.
 */
package com.bridato.syncdrive.android.network.model.snc

data class ConfigUrls(val localConfigUrl: String, val globalConfigUrl: String) {
    companion object {
        @JvmField
        val EMPTY = ConfigUrls("", "")
    }
}
