/*
 * Turns an error's title, description and numeric code into a five-entry string map, filling each
 * missing piece with a fixed placeholder.
 */
package app.analytics

class ErrorReportBuilder(private val analyticsConfigurations: AppInfo) {

	fun buildErrorDetails(errorTitle: String?, errorDesc: String?, errorCode: Int): Map<String, String> {
		val errorReportMap = HashMap<String, String>()

		var title = errorTitle
		var errorDescription = errorDesc

		if (title.isNullOrEmpty()) {
			title = "Title"
		}

		if (errorDescription.isNullOrEmpty()) {
			errorDescription = "Message"
		}

		// Null or empty parts have already become placeholders, so a null title with the
		// description "Timeout" yields "Title : Timeout".
		errorReportMap["Message"] = "$title : $errorDescription"

		val errorCodeDetails = analyticsConfigurations.getResourceString(errorCode)
		// Both entries fall back together when the code has no resource text.
		if (errorCodeDetails.isNullOrEmpty()) {
			errorReportMap["Error Description"] = "N/A"
			errorReportMap["AppState"] = "N/A"
		} else {
			errorReportMap["Error Description"] = errorCodeDetails
			errorReportMap["AppState"] = analyticsConfigurations.deviceId
		}
		errorReportMap["Host Domain"] = "N/A"
		errorReportMap["Exception Details"] = "N/A"

		return errorReportMap
	}
}
