/*
 * Bundles a DvConnectivity and a Logger into one immutable value with generated equality.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.data

import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConnectivity

import app.network.converter.Logger

data class BaseBrowserParams(
    val connectivity: DvConnectivity,
    val logger: Logger
)
