/*
 * Wi-Fi networking helpers. One reads the device's current Wi-Fi IPv4 address and turns it into an
 * InetAddress; the other releases a multicast lock only when it is actually held.
 */
package app.net.http2;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteOrder;

/**
 * Network address utility class
 */
public class NetworkAddressUtil {

    public static InetAddress getLocalAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        int ipAddress = connectionInfo.getIpAddress();
        // Convert little-endian to big-endian if needed
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            // Reversing the bytes on little-endian hosts puts the first octet in the most
            // significant byte, the order that toByteArray and getByAddress work from.
            ipAddress = Integer.reverseBytes(ipAddress);
        }

        byte[] ipByteArray = BigInteger.valueOf(ipAddress).toByteArray();

        String ipAddressString;
        try {
            ipAddressString = InetAddress.getByAddress(ipByteArray).getHostAddress();
        } catch (UnknownHostException ex) {
            ipAddressString = null;
            ex.printStackTrace();
        }

        // The address is rendered as text and then parsed back. If this final lookup throws
        // UnknownHostException, the stack trace is printed and the method returns null, so callers
        // must handle a null result.
        try {
            return InetAddress.getByName(ipAddressString);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void releaseLock(WifiManager.MulticastLock lock) {
        // The isHeld check lets this be called with null or with an already released lock without
        // throwing.
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }

}
