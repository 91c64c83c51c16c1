/*
 * Exception naming a checksum that yielded no picture description item.
 */
package com.minonia.android.features.search.model

class PictureDescriptionItemNotFoundException(checkSum: String) : Exception("checksum $checkSum not found")
