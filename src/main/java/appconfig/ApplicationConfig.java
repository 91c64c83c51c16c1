package appconfig;

/**
 * How the address book sync engine (SyncML) runs for this app: its version, start mode, error and
 * URL handling, the protocol options the server agreed to, and the session id lifetime.
 */
public class ApplicationConfig {

    /** Failed logins since the password was last reset; shared by all configurations. */
    public static int loginAttempts = 0;

    /** How long a server session id stays usable, in milliseconds; 0 means no limit is set. */
    public static long jsessionIdTimeout = 30L * 60L * 1000L;

    /** The app version reported to the server. */
    public String version;

    public boolean checkUpgrade;

    /** Whether the default server URLs are used instead of stored ones. */
    public boolean useBaseURL;

    public boolean ignoreErrors;

    public int startMode;

    /** Whether requests carry the message id as a URL parameter. */
    public boolean msgIdParameter;

    /** Whether MD5 authentication is used towards the server. */
    public boolean authMd5;

    /** Whether the server speaks the light SyncML protocol. */
    public boolean syncMlLight;

    /** Whether a Wi-Fi login page may answer instead of the server (403/401). */
    public boolean wifiAuthPage;

    /**
     * The network service whose HTTP client posts the SyncML requests (their URL is in the request):
     * the default client, 16777216, as no service of its own is registered for this sync.
     */
    public int serverUrl = 16777216;

    /** This configuration's session id lifetime, in milliseconds. */
    public long jsessionid_lifetime = jsessionIdTimeout;
}
