package images;

/**
 * The image cache injected into the music player's service and screens to hold album art; the
 * player only keeps the reference.
 */
public class ImageCache {
}
