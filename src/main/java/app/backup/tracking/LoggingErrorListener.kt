package app.backup.tracking

class LoggingErrorListener() : ErrorCallback {
    // Errors are ignored.
    override fun onError(code: String) {
    }
}
