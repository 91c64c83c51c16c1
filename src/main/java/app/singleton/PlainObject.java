package app.singleton;

/**
 * The plain object that the network thumbnail request factory hands to each ImageDownloader it
 * builds (their tokenProvider / compressionHelper). Neither calls a member on it, so it has none.
 */
public class PlainObject {
}
