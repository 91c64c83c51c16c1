/*
 * Unit tests of PuzzleImageResizeTask in which image loading is answered on the spot. The
 * ImageManager proxy calls the BitmapCallback passed as the fifth argument at once, with the
 * bitmap or error the test set beforehand, so compute runs synchronously to its end. Each call to
 * task() builds a new task wired to the same results list. The tests check what reached the
 * ImageResizeCallback, the load arguments and the file written in the cache.
 */
package app.analytics.puzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import app.asset.ContentItem;
import com.minonia.android.util.Logger;
import com.minonia.salt.LinkBuilder;
import com.minonia.syncdrive.android.image.util.BitmapCallback;
import com.minonia.syncdrive.android.image.util.FileContentMapper;
import concurrency.ContextPool;
import imaging.ImageManager;
import saltconfig.SaltConfigurable;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Puzzle: the chosen photo is loaded centre-cropped at 840x840 and written to the puzzle's image file, whose
 * name goes to the launcher; a failed load reports the error and a cancelled resize reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleImageResizeTaskTest {

    /**
     * int methods answer 0 so logging calls that return int never unbox a null.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * What the callback reported, prefixed ok or error, in call order.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Arguments of the last loadCenterCroppedImageBitmap call: index 1 is the source path, 5 and 6
     * the requested width and height, as the first test checks.
     */
    private Object[] load;
    /**
     * Set before task() is called; the image proxy hands this and loadError to the callback when a
     * load is requested.
     */
    private Bitmap loaded;
    private Exception loadError;

    private PuzzleImageResizeTask task() {
        ImageManager images = (ImageManager) Proxy.newProxyInstance(ImageManager.class.getClassLoader(),
                new Class<?>[] {ImageManager.class}, (proxy, method, args) -> {
                    // The callback runs inside the load call, before it returns, so results are
                    // filled by the time compute returns.
                    if ("loadCenterCroppedImageBitmap".equals(method.getName())) {
                        load = args;
                        ((BitmapCallback) args[4]).onResult(loaded, loadError);
                    }
                    return null;
                });
        // getBaseUrl answers a fixed base address and every other method the string x.
        SaltConfigurable salt = (SaltConfigurable) Proxy.newProxyInstance(SaltConfigurable.class.getClassLoader(),
                new Class<?>[] {SaltConfigurable.class}, (proxy, method, args) ->
                        "getBaseUrl".equals(method.getName()) ? "https://salt.example/" : "x");
        ContentItem photo = (ContentItem) Proxy.newProxyInstance(ContentItem.class.getClassLoader(),
                new Class<?>[] {ContentItem.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getChecksum": return "c1";
                        case "getContentToken": return "t1";
                        // The content id is a local path, which the first test expects as the
                        // load's source.
                        case "getContentId": return "/sdcard/DCIM/photo.jpg";
                        default: return null;
                    }
                });
        PuzzleImageResizeTask task = new PuzzleImageResizeTask(new ContextPool(), logger, context, images,
                new LinkBuilder(null), new FileContentMapper(logger), salt);
        task.setPuzzleInput(photo);
        task.setOnTaskActions(new PuzzleImageResizeTask.ImageResizeCallback() {
            public void onSuccess(String fileName) { results.add("ok " + fileName); }
            public void onError(Exception exception) { results.add("error " + exception.getMessage()); }
        });
        return task;
    }

    @Test
    public void chosenPhotoIsWrittenAsThePuzzleImage() {
        // Already 840 square, so the image written is the bitmap as loaded.
        loaded = Bitmap.createBitmap(840, 840, Bitmap.Config.ARGB_8888);
        task().compute();

        assertEquals("/sdcard/DCIM/photo.jpg", load[1]);
        assertArrayEquals(new Object[] {840, 840}, new Object[] {load[5], load[6]});
        // The image lands at puzzle/bitmap.png under the cache directory, while onSuccess receives
        // only the file name.
        File image = new File(new File(context.getCacheDir(), "puzzle"), "bitmap.png");
        assertTrue(image.length() > 0);
        assertEquals(List.of("ok bitmap.png"), results);
    }

    @Test
    public void failedLoadIsReportedAndCancelledResizeIsDropped() {
        // loaded is still null here, so the load hands back only the error and compute reports its
        // message through onError.
        loadError = new Exception("no photo");
        task().compute();
        assertEquals(List.of("error no photo"), results);

        results.clear();
        loaded = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // compute is not run on this task; onResult is called by hand after cancel, as a load
        // finishing late would call it.
        PuzzleImageResizeTask task = task();
        task.cancel();
        task.onResult(loaded, null);
        // The cancelled task drops the late result, so neither onSuccess nor onError is called.
        assertEquals(List.of(), results);
    }
}
