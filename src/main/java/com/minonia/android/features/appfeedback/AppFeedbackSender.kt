package com.minonia.android.features.appfeedback

import android.content.Context
import com.minonia.android.network.NetworkManager

/**
 * An interface for sending app feedback
 */
interface AppFeedbackSender {

    /**
     * @return Get the content of the feedback
     */
    val feedbackContent: String

    /**
     * Set the email
     */
    fun setEmail(email: String)

    /**
     * Set the subject line
     */
    fun setSubject(subject: String)

    /**
     * Set the rating number
     */
    fun setRating(rating: Int)

    /**
     * Send the feedback
     */
    fun sendFeedback(context : Context, source: String)

    /**
     * Set the network manager
     */
    fun setNetworkListener(networkManager: NetworkManager)

    /**
     * The names callers use for an app event; setEmail records it (and retries pending feedback).
     */
    fun recordEvent(event: String) = setEmail(event)

    fun emitAppEvent(event: String) = setEmail(event)

    fun onActionCompleted(event: String) = setEmail(event)
}

/**
 * The name the data screens use for the feedback sender.
 */
typealias AppFeedbackManager = AppFeedbackSender
