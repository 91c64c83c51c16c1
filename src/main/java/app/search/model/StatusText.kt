/*
 * Status message with a fixed severity code: error 0, warning 1, info 2.
 */
package app.search.model

sealed class StatusText(val code: Int, val text: String) {
    class ErrorStatus(text: String) : StatusText(0, text)
    class WarningStatus(text: String) : StatusText(1, text)
    class InfoStatus(text: String) : StatusText(2, text)
}
