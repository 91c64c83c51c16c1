package app.restore3;

/**
 * Told when a restore has finished (DefaultSmsChecker: hand the SMS role back).
 */
public interface RestoreCompletionNotifier {
    void onRestoreCompleted();
}
