package navigation;

/**
 * The screen that hosts a restore scan: RestoreScannerManager keeps it while scanning and hands
 * the scan result back to it.
 */
public interface RestoreNavigator {
}
