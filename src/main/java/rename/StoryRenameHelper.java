package rename;

/**
 * Renames a story from the data screens; the screens hold it, no member of it is called yet.
 */
public interface StoryRenameHelper {
}
