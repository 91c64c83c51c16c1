package app.net2;

import java.io.UnsupportedEncodingException;

/**
 * Encodes the parts of an item id for a URL and decodes them back; the application's converter
 * (DateAndUrlConverter) does it. A charset the platform lacks is an UnsupportedEncodingException,
 * which callers handle.
 */
public interface UrlCodec {

    String encodeUrl(String value) throws UnsupportedEncodingException;

    String decodeUrl(String value) throws UnsupportedEncodingException;
}
