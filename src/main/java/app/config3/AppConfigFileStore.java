/*
 * Reads a JSON config from the bundled assets or from a disk file and parses it into a
 * caller-chosen class through the JsonMapper. AppConfigManager reads the protected fields directly
 * and locks on this object while it rewrites the config file.
 */
package app.config3;

import android.content.Context;

import com.minonia.android.util.Logger;

import storage.AppStorage;
import storage.JsonMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppConfigFileStore {
    protected final AppStorage flags;
    protected final JsonMapper jsonHelper;
    protected final Logger logger;
    protected final Context context;

    public AppConfigFileStore(Context context, Logger logger, JsonMapper jsonHelper, AppStorage flags) {
        this.context = context;
        this.logger = logger;
        this.jsonHelper = jsonHelper;
        this.flags = flags;
    }

    <T> T loadAppConfig(String assetsAppConfig, File fileAppConfig, Class<T> clazz) {
        InputStream fis = null;
        try {
            // A non-null asset name wins, and the File argument is used only when the asset name
            // is null.
            if (assetsAppConfig != null) {
                fis = this.context.getAssets().open(assetsAppConfig);
            } else {
                fis = new FileInputStream(fileAppConfig);
            }
            InputStreamReader reader = new InputStreamReader(fis);
            if (flags.isLoggingEnabled()) {
                logger.debug("c", "loadAppConfigFile(%s): Success", assetsAppConfig == null ? fileAppConfig : assetsAppConfig);
            }
            return jsonHelper.parseStream(reader, clazz);
        } catch (Exception e) {
            logger.error("c", "LoadAppConfigFileException", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }
}
