/*
 * Deletion outcome callback, serializable so it can be stored in a bundle.
 */
package com.minonia.android.features.obtazo

import java.io.Serializable

interface ObtaZoDeleteResult : Serializable {
    fun onDeleteError()
    fun onDeleteSuccess()

    companion object
}
