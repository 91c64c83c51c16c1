/*
 * Defines the exception type raised for failures in the collection manager.
 */
package com.minonia.mobilecomponents.android.collectionmanager.error

class CollectionManagerException(message: String) : Exception(message)
