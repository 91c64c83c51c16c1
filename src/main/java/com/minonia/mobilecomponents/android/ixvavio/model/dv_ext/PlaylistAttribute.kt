/*
 * Simple XML model pairing an element's optional name attribute with its text as value, both empty
 * when absent.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv_ext

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(strict = false)
data class PlaylistAttribute(
    @field:Attribute(required = false)
    var name: String = "",
    @field:Text(required = false)
    var value: String = ""
)
