package app.net2;

/**
 * Encodes the parts of an item id for a URL and decodes them back; the application's converter
 * (DateAndUrlConverter) does it.
 */
public interface UrlCodec {

    String encodeUrl(String value);

    String decodeUrl(String value);
}
