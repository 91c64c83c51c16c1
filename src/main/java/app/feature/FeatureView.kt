/*
 * Declares what a feature screen offers on top of ClientInfo: showing messages and errors, hiding
 * loading, reading and setting title, description and name, and a retry count.
 */
package app.feature

import auth.ClientInfo

interface FeatureView : ClientInfo {
    fun showMessage(message: String)

    fun showError(errorMessage: String)

    fun hideLoading()

    fun getFeatureCode(): String

    fun getTitle(): String?

    fun getDescription(): String?

    fun getSubtitle(): String

    fun setTitle(title: String?)

    fun setDescription(description: String?)

    fun setFeatureName(name: String)

    fun getRetryCount(): Int
}
