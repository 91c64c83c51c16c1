package com.bridato.syncdrive.android.model.network

import com.minonia.mobilecomponents.android.ixvavio.model.network.IxvaVioConfiguration
import javax.inject.Provider as a_2
import java.io.Serializable

interface ConnectionWrapper : IxvaVioConfiguration, Serializable {

    val uidProvider: a_2<String>?

    val dvAddressProvider: a_2<String>?

}
