/*
 * Simple XML model binding an element's optional name attribute and its text body as path; either
 * stays empty when absent.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv_ext

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(strict = false)
data class AttributedRepositoryPathModel(
    @field:Attribute(required = false)
    var name: String = "",
    @field:Text(required = false)
    var path: String = ""
)
