/*
 * Declares a single operation that takes no arguments, returns nothing and is triggered through
 * perform.
 */
package com.bridato.syncdrive.android.model.util

interface Action {
    fun perform()
}
