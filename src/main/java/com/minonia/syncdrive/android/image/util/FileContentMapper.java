/*
 * Turns string keys into lowercase hex MD5 digests, or into decimal String.hashCode values when
 * MD5 could not be loaded. getCachedHash keeps its results in an insertion-ordered map capped at
 * 1200 entries, while hash computes afresh each time. Both share one digest and one StringBuilder,
 * which is why they and clear are synchronized.
 */
package com.minonia.syncdrive.android.image.util;

import com.minonia.android.util.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileContentMapper {
	private static final String TAG = "FileContentMapper";
	
	private final Logger logger;
	protected MessageDigest digest;
	private StringBuilder builder = new StringBuilder();
	// bounded cache: evicts the eldest entry beyond 1200 entries
	private LinkedHashMap<String, String> cache = new LinkedHashMap<String, String>() {

		private static final long serialVersionUID = 1501794689411046599L;

		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, String> eldest) {
			
			// Checked after each put: at 1201 entries the oldest inserted key is dropped, since
			// the map keeps insertion order rather than access order.
			return 1200 < size();
		}};
	public FileContentMapper (final Logger logger) {
		this.logger = logger;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			logger.e(TAG, "ERROR to create instance", e);
		}
	}

	private String toHex(byte[] byteData) {
		builder.setLength(0);
		
		for (int val : byteData) {
			// Masking turns a signed byte into 0 to 255; for example, -1 becomes ff, and 10
			// becomes a, which is padded below to 0a.
			String hexDigits = Integer.toHexString(val & 0xFF);
			int length = hexDigits.length();
			if (1 == length) {
				builder.append('0');
			}
			builder.append(hexDigits);
		}
		
		String result = builder.toString();
		builder.setLength(0);
	
		return result;
	}
	
	public synchronized void clear() {
		builder.setLength(0);
		builder.trimToSize();
		
		cache.clear();
	}

	public synchronized String getCachedHash(final String key) {
		String result = cache.get(key);
		if (null != result) {
			return result;
		}
		if (null != digest) {
			digest.reset();
			digest.update(key.getBytes());

			result = toHex(digest.digest());
			cache.put(key, result);
		}
		else {
			//fallback to String.hashCode when MD5 is unavailable
			result = String.valueOf(key.hashCode());
			// The fallback value is cached as well; for example, key "a" maps to "97".
			cache.put(key, result);
		}
        return result;
	}

	public synchronized String hash(final String key) {
		if (null != digest) {
			digest.reset();
			digest.update(key.getBytes());

			return toHex(digest.digest());
		}
		else {
			//fallback to String.hashCode when MD5 is unavailable
			return String.valueOf(key.hashCode());
		}
	}
}
