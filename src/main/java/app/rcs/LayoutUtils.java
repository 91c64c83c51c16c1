package app.rcs;

/**
 * Address helpers for the MMS rows the RCS translator writes.
 */
final class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * The address the platform MMS store takes for the device's own side of a message; the
     * provider puts the phone's own number in its place when the row is read.
     */
    static String getOwnAddress() {
        return "insert-address-token";
    }
}
