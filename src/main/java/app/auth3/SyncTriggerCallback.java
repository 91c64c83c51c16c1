package app.auth3;

/**
 * Run when a sign-in refresh needs follow-up work (such as fetching the config again).
 */
public interface SyncTriggerCallback {
    void onTrigger();
}
