/*
 * Loads the ThreeTenBP time-zone rules from an app asset. initializeProviders opens the named
 * asset, builds a TzdbZoneRulesProvider from the stream, closes the stream in every case, and then
 * registers the provider. If the asset cannot be opened or read, an IllegalStateException is
 * thrown that names the file.
 */
package app.time;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

final class AssetZoneRulesProvider extends ZoneRulesInitializer {

    private final Context context;

    private final String fileName;

    AssetZoneRulesProvider(final Context context, final String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    protected void initializeProviders() {
        InputStream inputStream = null;
        final TzdbZoneRulesProvider rp;
        try {
            inputStream = this.context.getAssets().open(this.fileName);
            rp = new TzdbZoneRulesProvider(inputStream);
        } catch (final IOException e) {
            throw new IllegalStateException("" + this.fileName + " missing from assets", e);
        } finally {
            // inputStream stays null if open() failed, so only a stream that was actually opened
            // gets closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException ignore) {
                    // ignore
                }
            }
        }
        // Registration runs only after the provider has been built successfully and the stream has
        // been closed.
        ZoneRulesProvider.registerProvider(rp);
    }

}
