package app.imagefetch

import java.io.InputStream

/**
 * One fetch of an image's bytes (from a url or a media image): the stream to read, and the way to
 * cancel it while it runs or close it when done.
 */
interface DataSession {
    fun getInputStream(): InputStream?

    fun cancel()

    fun close()
}
