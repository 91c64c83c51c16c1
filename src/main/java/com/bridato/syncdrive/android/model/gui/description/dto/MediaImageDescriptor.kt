/*
 * Extends MediaImage so that an image carries read-only and selectable flags. The superclass
 * receives the FileContentMapper's cached hash of the item UID, not the raw UID.
 */
package com.bridato.syncdrive.android.model.gui.description.dto

import com.minonia.syncdrive.android.image.util.FileContentMapper
import media.MediaImage

open class MediaImageDescriptor<T> : MediaImage<T> {
    /**
     * Fixed at construction, whereas selectable can still change later through setSelectable.
     */
    private val readOnly: Boolean
    /**
     * Indicates if the item can be selected
     *
     */
    private var selectable: Boolean

    constructor(
        itemUid: String?,
        url: String?,
        fileContentMapper: FileContentMapper,
        readOnly: Boolean = false,
        selectable: Boolean = true,
        entity: T? = null
    ) : super(fileContentMapper.getCachedHash(itemUid), url, entity) {
        this.readOnly = readOnly
        this.selectable = selectable
    }

    override fun isSelectable(): Boolean {
        return selectable
    }

    override fun isReadOnly(): Boolean {
        return readOnly
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }
}
