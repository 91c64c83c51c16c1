/*
 * Declares an asynchronous delete whose callback receives a Long or a failure.
 */
package com.minonia.android.seltevex.tasks

import app.asset.ContentItem

interface DeleteTask{

    fun delete(items: List<ContentItem>, completion: (Result<Long>) -> Unit)

}
