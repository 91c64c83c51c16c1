package playback;

/**
 * What a story player is handed with a story to play, for the caller to be reached back through;
 * the player only carries it along.
 */
public interface PlaybackOptions {
}
