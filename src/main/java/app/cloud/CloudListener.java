package app.cloud;

/**
 * Interface used to find out whether the cloud service application is connected or not.
 */
public interface CloudListener {
    /**
     * Called on the main thread after the connection handshake has been sent.
     */
    void onConnected();
    /**
     * Called after serviceMessenger has been cleared.
     */
    void onDisconnected();
}
