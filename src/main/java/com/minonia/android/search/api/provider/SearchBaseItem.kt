/*
 * Shared item contract: string id, MIME type and creation date.
 */
package com.minonia.android.search.api.provider

interface SearchBaseItem {
    fun getId() : String
    fun getMimeType() : String
    fun getCreatedDate() : String
}
