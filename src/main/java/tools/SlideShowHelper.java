package tools;

/**
 * Starts a slideshow of the data screens' items; the screens hold it, no member of it is called yet.
 */
public interface SlideShowHelper {
}
