/*
 * Replaces named placeholders in strings with branded values taken from string resources.
 * formatLabel fills only application_label, while formatWithCustomerLabels also fills
 * customer_label and application_download_url through putOptional. The view and resource-id
 * helpers route through these two methods. If PlaceholderHelper throws IllegalArgumentException, a
 * warning is logged and the original string is returned unchanged.
 */
package com.bridato.syncdrive.android.ui.util

import android.content.res.Resources
import android.widget.TextView
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import javax.inject.Inject

/**
 * Applies string-replacement on the text of a view (if applicable)
 */
class ApplicationLabelFormatter @Inject
constructor(private val resources: Resources,
    private val log: Logger
) {

    fun applyLabelToView(view: TextView?) {
        // A null view is ignored. Otherwise the view's text is turned into a plain String before
        // formatting, so any styling spans are lost when it is written back.
        view ?: return
        val textInView = view.text.toString()
        val formatted = formatLabel(textInView)
        view.text = formatted
    }

    fun getFormattedString(resourceId: Int): String {
        val stringAsFormattedByResource =
            resources.getString(resourceId)
        return formatLabel(stringAsFormattedByResource)
    }

    fun formatLabel(original: String): String {

        // Looked up on every call rather than cached.
        val applicationLabel = resources.getString(R.string.application_label)
        var formatted = original

        try {
            val placeholderHelper = PlaceholderHelper.from(original)
            placeholderHelper.put("application_label", applicationLabel)
            formatted = placeholderHelper.format().toString()

        } catch (ilarge: IllegalArgumentException) {
            log.warn("ApplicationLabelFormatter", "No valid placeholders found in $original", ilarge)
        }

        return formatted
    }

    // Unlike getFormattedString, this also fills the customer label and download URL.
    fun getFormattedResource(resourceId: Int): String {
        val original = resources.getString(resourceId)
        return formatWithCustomerLabels(original)
    }

    fun formatWithCustomerLabels(original: String): String {

        val applicationLabel = resources.getString(R.string.application_label)
        val customerLabel = resources.getString(R.string.customer_label)
        val applicationDownloadUrl = resources.getString(R.string.application_download_url)

        var formatted = original

        try {
            // All three resource strings are read before parsing, even when the text contains none
            // of their placeholders.
            formatted = PlaceholderHelper.from(original)
                .putOptional("application_label", applicationLabel)
                .putOptional("customer_label", customerLabel)
                .putOptional("application_download_url", applicationDownloadUrl)
                .format()
                .toString()
        } catch (ilarge: IllegalArgumentException) {
            log.warn("ApplicationLabelFormatter", "No valid placeholders found in $original", ilarge)
        }

        return formatted
    }
}
