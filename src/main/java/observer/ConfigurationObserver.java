package observer;

import com.minonia.mobilecomponents.android.snc.exception.SncException;

/**
 * Told when the remote configuration has been fetched: whether it changed, and the failure if the
 * fetch failed (null otherwise).
 */
public interface ConfigurationObserver {

    void configurationUpdated(boolean updated, SncException sncException);
}
