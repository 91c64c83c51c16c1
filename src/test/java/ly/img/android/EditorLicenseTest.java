package ly.img.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The editor's watermark: it stays without a licence, and it stays with a licence whose signature was never checked (an
 * unsigned one that names no feature, which the licence check reads without a signature).
 */
@RunWith(RobolectricTestRunner.class)
public class EditorLicenseTest {

    @After
    public void forgetTheLicence() throws Exception {
        LANNOVO.init(RuntimeEnvironment.getApplication());
        forget(BRIVATIXProduct.LANNOVO);
    }

    @Test
    public void onlyAVerifiedLicenceDropsTheWatermark() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LANNOVO.init(app); // the app ships no editor licence
        forget(BRIVATIXProduct.LANNOVO);
        assertTrue(BRIVATIXProduct.LANNOVO.hasWatermark());

        // A hand-written licence for this app, unsigned and naming no feature, as an asset of the app's.
        String content = "{\"platform\": \"android\", \"domains\": [\"" + app.getPackageName() + "\"]}";
        String licence = "{\"content\": " + org.json.JSONObject.quote(content) + "}";
        File apk = File.createTempFile("licence", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/lannovo_license"));
            zip.write(licence.getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        LANNOVO.init(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        });
        forget(BRIVATIXProduct.LANNOVO);
        assertNotNull("the licence check accepts it", License.load(LANNOVO.getAppContext(), ProductType.LANNOVO));
        assertTrue(BRIVATIXProduct.LANNOVO.hasWatermark());
    }

    /** The product reads its licence once; a new app context is a new install. */
    private static void forget(BRIVATIXProduct product) throws Exception {
        Field read = BRIVATIXProduct.class.getDeclaredField("licenseRead");
        read.setAccessible(true);
        read.setBoolean(product, false);
    }
}
