/*
 * Decodes quoted-printable bytes in a given range, turning each =XX hex escape into one byte and
 * dropping soft line breaks.
 */
package com.minonia.nab.vox.sync.pim;

import com.minonia.android.util.Logger;

import java.io.ByteArrayOutputStream;

public class QuotedPrintableDecoder
{

    public byte[] decode(Logger logger, byte[] val, int start, int end) {
        byte[] obyte = null;
        // Returns null for a null array or an empty range; start is inclusive and end exclusive.
        if (val != null && end > start) {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            for (int j = start; j < end; j++) {

                byte byte0 = val[j];
                // '=' starts an escaped hex pair or a soft line break
                if (val[j] == 61) {
                    // An '=' followed by CR is a soft line break; either way the two bytes after
                    // '=' are skipped, so =41 becomes 0x41.
                    if (j + 2 < end) {
                        if (val[j + 1] != 13) {
                            byte0 = (byte) (hexDigitValue(val[j + 1]) << 4);
                            byte0 = (byte) (byte0 + hexDigitValue(val[j + 2]));
                            stream.write(byte0);
                        }
                    } else {
                        logger.debug("NabCoreServices", "SYNC - Error in QP format!!! => Throws exception TODO");
                    }
                    j += 2;

                } else {
                    stream.write(byte0);
                }
            }

            obyte = stream.toByteArray();
        }
        return obyte;
    }

    /**
     * Non-hex characters count as 0, so =G1 decodes as 0x01.
     */
    private byte hexDigitValue(byte c) {
        // 0-9
        if ((c >= 0x30) && (c <= 0x39))
            return (byte) (c - 0x30);
            // uppercase
        else if ((c >= 0x41) && (c <= 0x46))
            return (byte) (c - 0x41 + 10);
            // lowercase
        else if ((c >= 0x61) && (c <= 0x66))
            return (byte) (c - 0x61 + 10);

        return 0;
    }
}
