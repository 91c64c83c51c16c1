/*
 * Immutable data class holding five non-null strings, compared by value.
 */
package com.bridato.syncdrive.android.network.model.notifier

data class NotifierRegisterData(
    val senderId: String,
    val regId: String,
    val deviceId: String,
    val deviceInfo: String,
    val appId: String
)
