package pause;

/**
 * The object that paused message transfers wait on until they may go on.
 */
public interface PauseMonitor {
}
