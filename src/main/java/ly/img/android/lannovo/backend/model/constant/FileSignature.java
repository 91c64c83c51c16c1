package ly.img.android.lannovo.backend.model.constant;

import java.nio.charset.StandardCharsets;

/**
 * File types recognised by their first bytes.
 */
public enum FileSignature {
    JPEG_RAW(new int[]{0xFF, 0xD8, 0xFF, 0xDB}),
    JPEG_JFIF(new int[]{0xFF, 0xD8, 0xFF, 0xE0}),
    JPEG_EXIF(new int[]{0xFF, 0xD8, 0xFF, 0xE1}),
    JPEG_UNKNOWN(new int[]{0xFF, 0xD8, 0xFF}),
    PNG(new int[]{0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A}),
    GIF87a(ascii("GIF87a")),
    GIF89a(ascii("GIF89a")),
    BMP(ascii("BM")),
    XML(ascii("<?xml")),
    /** "RIFF", four size bytes (any value, -1), "WEBP". */
    WEBP(new int[]{'R', 'I', 'F', 'F', -1, -1, -1, -1, 'W', 'E', 'B', 'P'}),
    /** Four box size bytes (any value, -1), "ftyp", then the brand "heic". */
    HEIC(new int[]{-1, -1, -1, -1, 'f', 't', 'y', 'p', 'h', 'e', 'i', 'c'});

    private final int[] signature;

    FileSignature(int[] signature) {
        this.signature = signature;
    }

    private static int[] ascii(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        int[] result = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = bytes[i];
        }
        return result;
    }

    private boolean matches(byte[] bytes) {
        if (bytes.length < signature.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if (signature[i] != -1 && (bytes[i] & 0xFF) != signature[i]) {
                return false;
            }
        }
        return true;
    }

    /** The signature the bytes start with, or null if none is known. */
    public static FileSignature readSignature(byte[] bytes) {
        for (FileSignature candidate : values()) {
            if (candidate.matches(bytes)) {
                return candidate;
            }
        }
        return null;
    }
}
