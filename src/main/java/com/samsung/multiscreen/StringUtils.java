/*
 * Joins five strings in order into a StringBuilder, e.g. "ws/", "ch/", "42", "?q=", "1" give
 * "ws/ch/42?q=1"; a null argument appends "null".
 */
package com.samsung.multiscreen;

public final class StringUtils {

	public static StringBuilder concatenate(final String path,final String channelUriPrefix, final String channelId, final String uriWsQueryPath, final String uriWsQueryValue)
	{
		return new StringBuilder().append(path)
							      .append(channelUriPrefix)
							      .append(channelId)
							      .append(uriWsQueryPath)
							      .append(uriWsQueryValue);
	}
}
