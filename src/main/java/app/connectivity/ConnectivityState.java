/*
 * Contract for querying connection state and type, and for disconnecting.
 */
package app.connectivity;

public interface ConnectivityState {

    boolean isConnected();

    boolean isWifi();

    boolean isRoaming();

    boolean isMetered();

    void disconnect();
}
