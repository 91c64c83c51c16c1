/*
 * Exercises ResourceDownloader.saveInCacheIfNotExist2 against the app's disk cache. The returned
 * stream passes the source bytes through, and the entry appears in the cache only once that stream
 * has been read to its end. A later call for a cached URL ignores its new source and serves the
 * stored bytes. A stream closed part-way leaves no entry.
 */
package com.evdavio.smartshow.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Slideshow media: a resource read once through the local server is served from the disk cache after. */
@RunWith(RobolectricTestRunner.class)
public class ResourceDownloaderTest {

    /**
     * Reads in 7-byte chunks, so the 40-byte photo takes five full reads and one read of 5 bytes,
     * which crosses several buffer boundaries. It closes the stream afterwards because the cache
     * is checked only after the stream is done.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[7];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void aResourceReadToItsEndIsServedFromTheCacheNextTime() throws IOException {
        SharalikeDiskLruCache cache = SharalikeDiskLruCache.getInstance(RuntimeEnvironment.getApplication());
        String url = "https://media.example/photos/beach.jpg";
        byte[] photo = "a photo of a beach, several buffers long".getBytes("UTF-8");

        assertFalse(cache.exists(url));
        assertArrayEquals(photo, readAll(ResourceDownloader.saveInCacheIfNotExist2(cache, url,
                new ByteArrayInputStream(photo), photo.length)));
        assertTrue(cache.exists(url));

        // The new source "changed" is 7 bytes and is declared as 7, so getting the photo back
        // proves the bytes came from the cache and not from the source.
        byte[] served = readAll(ResourceDownloader.saveInCacheIfNotExist2(cache, url,
                new ByteArrayInputStream("changed".getBytes("UTF-8")), 7));
        assertArrayEquals(photo, served);
    }

    @Test
    public void aResourceLeftHalfReadIsNotCached() throws IOException {
        SharalikeDiskLruCache cache = SharalikeDiskLruCache.getInstance(RuntimeEnvironment.getApplication());
        String url = "https://media.example/songs/theme.mp3";
        byte[] song = new byte[64];

        InputStream stream = ResourceDownloader.saveInCacheIfNotExist2(cache, url, new ByteArrayInputStream(song), song.length);
        // Only 10 of the 64 bytes are read before the stream is closed.
        stream.read(new byte[10]);
        stream.close();

        assertFalse(cache.exists(url));
    }
}
