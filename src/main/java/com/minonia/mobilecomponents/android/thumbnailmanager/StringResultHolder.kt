/*
 * Holds an optional string Provider, null unless one is passed.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager

import javax.inject.Provider

internal class StringResultHolder(val connectionProvider: Provider<String>? = null)
