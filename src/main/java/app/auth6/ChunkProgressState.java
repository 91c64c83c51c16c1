package app.auth6;

/**
 * A listener held by the ATP auth helper: it is handed each new context token, and dropped from
 * the helper's list once it reports itself finished.
 */
public interface ChunkProgressState {

    boolean isFinished();

    void onContextTokenChanged(String contextToken);
}
