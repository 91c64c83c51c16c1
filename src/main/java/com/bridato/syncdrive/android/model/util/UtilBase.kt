/*
 * Declares an empty open class that other classes can extend.
 */
package com.bridato.syncdrive.android.model.util

open class UtilBase
