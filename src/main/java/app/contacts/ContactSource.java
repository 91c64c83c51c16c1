package app.contacts;

/**
 * A store of contacts that the sync connectors read and write (the device's contact list); the
 * connectors reach its operations through the concrete store.
 */
public interface ContactSource {
}
