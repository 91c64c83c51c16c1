/*
 * Exception naming a checksum for which no description item could be built.
 */
package com.minonia.android.features.search.model

class DescriptionItemNotFoundException(checkSum: String) : Exception("checksum $checkSum not found")
