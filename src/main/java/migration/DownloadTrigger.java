package migration;

/**
 * Told when the stored local configuration version was reset, so that a fresh copy is fetched
 * and the data migrations run again.
 */
public interface DownloadTrigger {

    void onSncLocalVersionReset2();
}
