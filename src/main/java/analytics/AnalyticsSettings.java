package analytics;

/**
 * What the SIP analytics sender needs to know to post events: whether it is enabled, who is
 * signed in, and the app key, version and batch interval it reports with (SipConfigImpl reads
 * them from the configuration and resources).
 */
public interface AnalyticsSettings {
    String getAuthenticationToken();

    String getAppVersion();

    String getDeviceId();

    String getLocale();

    String getCountryCode();

    /** The batch interval in seconds. */
    long getSessionStartTime();

    boolean isEnabled();
}
