/*
 * Adds optional UID and address providers to the IxvaVio configuration and makes every
 * implementation serializable.
 */
package com.bridato.syncdrive.android.model.network

import com.minonia.mobilecomponents.android.ixvavio.model.network.IxvaVioConfiguration
import javax.inject.Provider
import java.io.Serializable

interface ConnectionWrapper : IxvaVioConfiguration, Serializable {

    val uidProvider: Provider<String>?

    val dvAddressProvider: Provider<String>?

}
