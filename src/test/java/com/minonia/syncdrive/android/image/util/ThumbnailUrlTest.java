package com.minonia.syncdrive.android.image.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Thumbnails: a thumbnail's cache key carries its size and sub-region and is the same on every read. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailUrlTest {

    @Test
    public void theCacheKeyIsTheSameOnEveryRead() {
        ThumbnailUrl thumbnail = new ThumbnailUrl("https://localhost/thumb/beach",
                "https://localhost/thumb/beach?tw=100&th=80&subx1=1&subx2=2&suby1=3&suby2=4");
        String key = "https://localhost/thumb/beachw100h80sx11sx22sy13sy24";
        assertEquals(key, thumbnail.getUrl());
        assertEquals(key, thumbnail.getUrl());
    }
}
