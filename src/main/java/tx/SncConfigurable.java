package tx;

import com.minonia.mobilecomponents.android.snc.model.ConfigIdentifier;

/**
 * One source of remote configuration: the server it is fetched from, the files it consists of,
 * the order in which they are merged, and whether their signature must be checked.
 */
public interface SncConfigurable {

    String getBaseUrl();

    String[] getConfigFiles();

    /** The base url and file pairs, in the order their values are merged. */
    ConfigIdentifier[] getConfigurationIdentifiers();

    /** Whether the pinned signature of the configuration is checked. */
    boolean isQuaneTraEnabled();

    /** The values the configuration requests send in their headers. */
    String getDefaultOpco();

    String getAccept();

    String getUserAgent();

    String getApplicationIdentifier();

    String getClientIdentifier();

    String getClientPlatform();

    default String[] getFileKeys() {
        return getConfigFiles();
    }

    default java.util.List<String> getFileNames() {
        return java.util.Arrays.asList(getConfigFiles());
    }

    default ConfigIdentifier[] getMergeOrder() {
        return getConfigurationIdentifiers();
    }

    default boolean isSignatureRequired() {
        return isQuaneTraEnabled();
    }

    /** The origin of this configuration, as the logs name it. */
    default String getOpCo() {
        return getBaseUrl();
    }
}
