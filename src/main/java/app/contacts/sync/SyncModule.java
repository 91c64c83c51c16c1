package app.contacts.sync;

/**
 * The Dependency Injection module for the contact sync package.
 *
 */
public class SyncModule {
}
