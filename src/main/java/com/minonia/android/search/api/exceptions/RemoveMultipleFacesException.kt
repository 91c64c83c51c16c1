/*
 * Exception with a fixed message: too many faces to remove.
 */
package com.minonia.android.search.api.exceptions

class RemoveMultipleFacesException : Exception("Too many faces on an image to remove")
