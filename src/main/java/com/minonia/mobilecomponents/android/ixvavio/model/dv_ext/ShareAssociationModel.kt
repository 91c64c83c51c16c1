/*
 * Simple XML model for a share association: an optional uid attribute, an optional
 * playlistShareVisibility child element and the text body as value.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv_ext

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(strict = false)
data class ShareAssociationModel(
    @field:Attribute(required = false)
    var uid: String = "",
    @field:Element(required = false)
    var playlistShareVisibility: String = PlaylistShareVisibility.PUBLIC,
    @field:Text(required = false)
    var value: String = ""
)
