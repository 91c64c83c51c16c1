package auth;

/**
 * What the sign-in pages are told about this client.
 */
public interface ClientInfoSource {

    String getClientVersion();

    String getApplicationIdentifier();

    /**
     * @return the client platform, or an empty string when it is not reported
     */
    String getClientPlatform();
}
