package observer;

import com.minonia.mobilecomponents.android.snc.exception.SncException;

import listener.ConfigUpdateListener;

/**
 * Told when the remote configuration has been fetched: whether it changed, and the failure if the
 * fetch failed (null otherwise). Every such observer is a ConfigUpdateListener (the name
 * QuaneTraManager takes it under).
 */
public interface ConfigurationObserver extends ConfigUpdateListener {

    void configurationUpdated(boolean updated, SncException sncException);
}
