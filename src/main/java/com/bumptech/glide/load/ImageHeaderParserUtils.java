/*
 * Asks an ordered list of header parsers, one at a time, for an image's orientation or type, and
 * returns the first answer that is not the "unknown" result (-1 or UNKNOWN). Both methods wrap a
 * stream without mark support in a RecyclableBufferedInputStream backed by the given pool. They
 * mark it once and reset it after every parser, so each parser reads from the same start. The list
 * order sets priority. A null stream or an empty list yields -1 or UNKNOWN.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pool.BufferPool;

public final class ImageHeaderParserUtils
{
    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, BufferPool bufferPool)
        throws IOException
    {
        if (inputStream == null)
        {
            return -1;
        }
        InputStream inputstream = inputStream;
        // Mark and reset are what let several parsers read the same bytes; a stream that cannot
        // rewind gets a buffering wrapper.
        if (!inputStream.markSupported())
        {
            inputstream = new RecyclableBufferedInputStream(inputStream, bufferPool);
        }
        // Allow up to 5 MB to be read before the stream is reset for the next parser
        inputstream.mark(0x500000);
        int m = list.size();
        int j = -1;
        for (int i = 0; i < m; i++)
        {
            ImageHeaderParser imageheaderparser = list.get(i);
            try
            {
                j = imageheaderparser.getOrientation(inputstream, bufferPool);
            }
            finally
            {
                // Reset runs in finally, so a parser that throws still leaves the stream rewound
                // while its exception propagates and ends the loop.
                inputstream.reset();
            }
            if (j != -1)
            {
                return j;
            }
        }

        // Reached only when every parser returned -1 or the list was empty, so the result here is
        // -1.
        return j;
    }

    public static ImageType getType(List<ImageHeaderParser> list, InputStream inputStream, BufferPool bufferPool)
        throws IOException
    {
        if (inputStream == null)
        {
            return ImageType.UNKNOWN;
        }
        InputStream inputstream = inputStream;
        if (!inputStream.markSupported())
        {
            inputstream = new RecyclableBufferedInputStream(inputStream, bufferPool);
        }
        // Allow up to 5 MB to be read before the stream is reset for the next parser
        inputstream.mark(0x500000);
        int m = list.size();
        ImageType imagetype = ImageType.UNKNOWN;
        for (int i = 0; i < m; i++)
        {
            ImageHeaderParser imageheaderparser = list.get(i);
            try
            {
                imagetype = imageheaderparser.getType(inputstream);
            }
            finally
            {
                inputstream.reset();
            }
            if (imagetype != ImageType.UNKNOWN)
            {
                return imagetype;
            }
        }

        return imagetype;
    }
}
