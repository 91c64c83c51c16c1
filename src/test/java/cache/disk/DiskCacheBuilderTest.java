package cache.disk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The print picker's image loader keeps downloaded images in this disk cache: a saved stream is
 * found again under its key, complete, and no temporary file is left behind.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheBuilderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedImageIsFoundUnderItsKey() throws Exception {
        DiskCacheBuilder cache = new DiskCacheBuilder(new File(folder.getRoot(), "images"));
        byte[] image = {1, 2, 3, 4, 5};

        assertTrue(cache.save("https://host/photo.jpg", new ByteArrayInputStream(image), null));

        File file = cache.get("https://host/photo.jpg");
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
        assertFalse(new File(file.getPath() + ".tmp").exists());
    }
}
