package fileio;

/**
 * The file factory handed to the installation id provider, which opens its file through the
 * random-access file factory it is also given; it holds nothing itself.
 */
public class FileFactory {
}
