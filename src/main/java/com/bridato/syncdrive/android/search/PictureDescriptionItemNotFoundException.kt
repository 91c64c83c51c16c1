/*
 * Reports a checksum with no picture description, and puts that checksum in the message.
 */
package com.bridato.syncdrive.android.search

class PictureDescriptionItemNotFoundException(checkSum: String) : Exception("checksum $checkSum not found")
