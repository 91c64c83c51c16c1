/*
 * Holds a file's name, checksum, content token, parent path and string-keyed system attributes as
 * one immutable value.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body.data

data class FileCreateModel(
    val name: String,
    val checksum: String,
    val contentToken: String,
    val parentPath: String,
    val systemAttributes: Map<String, String>
)
