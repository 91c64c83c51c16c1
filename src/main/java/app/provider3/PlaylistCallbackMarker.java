package app.provider3;

/**
 * Marks a task callback of the playlist screens whose errors count as handled (AbstractTaskCallback,
 * the album actions' callbacks).
 */
public interface PlaylistCallbackMarker {
}
