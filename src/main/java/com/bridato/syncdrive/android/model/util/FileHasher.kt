/*
 * Produces lowercase hex SHA-256 digests of a file's contents or of a byte array. computeFileHash
 * picks a size source by storage mode, opens a stream through MediaStoreHelper, reads it in
 * 1024-byte chunks and formats the digest. Failures are logged under "Security" and produce an
 * empty string, not an exception. Both methods format each byte as two hex digits.
 */
package com.bridato.syncdrive.android.model.util

import android.net.Uri
import com.minonia.android.util.Logger
import app.mediastore.MediaStoreHelper
import app.tracking.FileInputStreamFactory
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

open class FileHasher(
    private val fileAccessor: FileInputStreamFactory,
    private val logger: Logger,
    private var fileStreamProvider: MediaStoreHelper
) {

    /**
     * Returns an empty string when the stream cannot be opened, when the length is negative or
     * when hashing fails, so the result alone does not show which case happened.
     */
    open fun computeFileHash(filePath: String, uri: Uri): String {
        var mResult: ByteArray? = null
        var lLength: Long = 0
        var lInputStream: InputStream? = null
        try {
            with(fileStreamProvider) {
                // Under scoped storage the size comes from the Uri, otherwise from the path.
                // Below, it only serves as a sign check.
                lLength = when (MediaStoreHelper.isScopedStorage()) {
                    true -> getFileSizeFromUri(uri)
                    false -> filePath.getFileLength()
                }
                lInputStream = openInputStream(uri, filePath, fileAccessor)
            }
        } catch (e: Exception) {
            logger.error("Security", e.message, e)
        }

        if (lInputStream != null) {
            if (0 <= lLength) {
                try {
                    val lDigest = MessageDigest.getInstance("SHA-256")
                    val lByteArray = ByteArray(1024)
                    while (true) {
                        val lBytesRead = lInputStream!!.read(lByteArray)
                        if (-1 != lBytesRead) {
                            lDigest.update(lByteArray, 0, lBytesRead)
                        } else {
                            break
                        }
                    }
                    mResult = lDigest.digest()
                } catch (lException: IOException) {
                    logger.error("Security", lException.message, lException)
                } catch (lException: NoSuchAlgorithmException) {
                    logger.error("Security", lException.message, lException)
                } finally {
                    try {
                        lInputStream!!.close()
                    } catch (lException: IOException) {
                    }
                }
            } else {
                logger.error("Security", "File has length < 0: %s", filePath)
                IoConstants.closeQuietly(lInputStream)
            }
        } else {
            logger.error("Security", "File does not exist: %s", filePath)
        }

        val lSB: StringBuilder
        var lResult = ""
        if (null != mResult) {
            lSB = StringBuilder(mResult.size)
            for (i in mResult.indices) {
                // Masks to the unsigned byte value and pads single digits, so 0x0A gives "a" and
                // then "0a". Every byte therefore takes exactly two characters, and a digest
                // becomes 64 characters.
                var lString = Integer.toHexString(0xFF and mResult[i].toInt())
                if (1 == lString.length) {
                    lString = """${"0"}$lString"""
                }
                lSB.append(lString)
            }
            lResult = lSB.toString()
        }
        return lResult
    }

    open fun computeBytesHash(bytes: ByteArray): String {
        var result = ""
        try {
            val sha256 = MessageDigest.getInstance("SHA-256")
            sha256.update(bytes)
            val mResult = sha256.digest()
            val sb = StringBuilder(mResult.size)
            for (aMResult in mResult) {
                var s = Integer.toHexString((0xFF and aMResult.toInt()))
                if (1 == s.length) s = "0$s"
                sb.append(s)
            }
            result = sb.toString()
        } catch (lException: NoSuchAlgorithmException) {
            logger.error("Security", lException.message, lException)
        }
        return result
    }


}
