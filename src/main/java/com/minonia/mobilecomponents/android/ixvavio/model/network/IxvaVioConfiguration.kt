/*
 * Serializable configuration offering optional providers for an IxvaVio and a token string; both
 * getters return null unless overridden.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.network

import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import javax.inject.Provider
import java.io.Serializable

interface IxvaVioConfiguration : Serializable {
    val ixvaVioProvider: Provider<IxvaVio>?
        get() = null
    val tokenProvider: Provider<String>?
        get() = null
}
