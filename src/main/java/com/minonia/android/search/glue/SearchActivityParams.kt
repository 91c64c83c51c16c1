/*
 * Provides a DescriptionView that carries only an activity and a content type, for callers that
 * need a view without a real screen. It always reports loading, returns null for extras, title and
 * query, and ignores close, refresh and selection-mode calls.
 */
package com.minonia.android.search.glue

import android.app.Activity
import android.os.Bundle
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto
import app.description2.DescriptionView

internal class SearchActivityParams(private val activity: Activity, private val mimeType: String) : DescriptionView {

    override fun isLoading(): Boolean = true

    override fun getExtras(): Bundle? = null

    override fun getActivity(): Activity = activity

    override fun getContentType(): String = mimeType

    override fun getTitle(): String? = null

    override fun onCloseRequested() = Unit

    override fun refresh() = Unit

    override fun setSelectionMode(selectionMode: Boolean) = Unit

    override fun createQuery(pagePlaylistId: String?): QueryDto? = null
}
