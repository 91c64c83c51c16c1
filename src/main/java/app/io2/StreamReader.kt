/*
 * Base for readers over an optional InputStream, giving subclasses a date converter and a logger;
 * close releases the stream when there is one and swallows IOException, while other exceptions
 * still propagate.
 */
package app.io2

import com.minonia.android.util.DateConverter
import com.minonia.android.util.Logger
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

abstract class StreamReader(
    protected val converter: DateConverter,
    protected val log: Logger,
    protected val inputStream: InputStream?) {
    open fun close() {
        val stream: Closeable? = this.inputStream
        if (stream != null) {
            // errors while closing are ignored
            try {
                stream.close()
            } catch (e: IOException) {
            }
        }
    }
}
