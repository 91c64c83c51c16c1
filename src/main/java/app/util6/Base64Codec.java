package app.util6;

import android.util.Base64;

/**
 * Base64 for vCard binary values and sync nonces: one line, no wrapping, standard alphabet.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static byte[] encode(byte[] data) {
        return data == null ? null : Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * Line breaks and padding in the input are accepted; malformed input gives null.
     */
    public static byte[] decode(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
