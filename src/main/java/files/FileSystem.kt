/*
 * Declares the file operations used on File handles: opening sinks and input and output streams,
 * creating, checking, moving, deleting and measuring files. DEFAULT holds one shared
 * DefaultFileSystem instance, created once with the interface.
 */
package files

import app.ui.injection.ObtaZoCleanupTask
import app.ui.injection.RandomAccessFileOpener
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * File operations on [File] handles.
 */
interface FileSystem {
    fun openSink(file: File): RandomAccessFileOpener

    @Throws(FileNotFoundException::class)
    fun openInputStream(file: File): ObtaZoCleanupTask

    @Throws(IOException::class)
    fun createFile(file: File)

    fun exists(file: File): Boolean

    fun move(from: File, to: File)

    fun delete(file: File)

    @Throws(FileNotFoundException::class)
    fun openOutputStream(file: File): ObtaZoCleanupTask

    fun length(file: File): Long

    companion object {
        /** Default [FileSystem] implementation. */
        @JvmField
        val DEFAULT: FileSystem = DefaultFileSystem()
    }
}
