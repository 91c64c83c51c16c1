package com.bridato.syncdrive.android.model.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps a String to another String using a MD5 computation (if the MD5 implementation
 * is available).
 *
 */
public class FileContentMapper {

    protected MessageDigest digest;

    private StringBuilder buffer = new StringBuilder();

    /**
     * Insertion-ordered cache capped at 1200 entries; adding the 1201st evicts the oldest.
     */
    private LinkedHashMap<String, String> cache = new LinkedHashMap<String, String>() {

        private static final long serialVersionUID = 1501794689411046599L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return (1200 < size());
        }

    };

    public FileContentMapper() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getMd5Hash(String key) {
        // First we try in the cache
        String result = cache.get(key);
        if (null != result) {
            return result;
        }
        if (null != digest) {
            // Resets the shared digest so earlier input cannot leak into this hash.
            digest.reset();
            // Uses the platform default charset, so non-ASCII keys may hash differently across
            // devices.
            digest.update(key.getBytes());
            result = toHexString(digest.digest());
            String oldValue = cache.put(key, result);
        } else {
            // Fallback value is decimal and differs in format from the 32-character hex MD5
            // output.
            result = String.valueOf(key.hashCode());
            String oldValue = cache.put(key, result);
        }
        return result;
    }

    // this is the same method of getMd5Hash, but prevents the adding to the cache map
    public synchronized String computeHash(String key) {
        if (null != digest) {
            digest.reset();
            digest.update(key.getBytes());
            return toHexString(digest.digest());
        } else {
            return String.valueOf(key.hashCode());
        }
    }


    /**
     * Converts the given byte array into a string depicting the corresponding hexadecimal format
     * The resulting string is exactly twice as long as the specified byteArray and is the
     * concatenation, for each byte of the byteArray, of the corresponding two-digits hexadecimal
     * representation
     * @param byteArray
     * @return the hexadecimal format representation of the specified byteArray
     */
    private String toHexString(byte[] byteArray) {
        buffer.setLength(0);
        for (byte b : byteArray) {
            // The mask makes the byte unsigned, e.g. -1 becomes "ff" instead of a sign-extended
            // value.
            String hexValue = Integer.toHexString(0xFF & b);
            // Pads single digits, e.g. 0x0a becomes "0a", keeping two characters per byte.
            if (1 == hexValue.length()) {
                buffer.append('0');
            }
            buffer.append(hexValue);
        }

        String result = buffer.toString();
        buffer.setLength(0);
        return result;
    }

    /**
     * Releases the underlying ressources.
     */
    public synchronized void clear() {
        buffer.setLength(0);
        buffer.trimToSize();
        this.cache.clear();
    }

}
