/*
 * Single-method contract for clearing stored search data, implemented by SearchCleanManagerImpl.
 */
package com.minonia.android.search.ui.manager

interface SearchCleanManager {
    fun clean()
}
