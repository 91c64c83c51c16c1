package rating;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * Opens the app's page in a store so that the user can rate it (RatingManager's "rate" answer).
 * The store is chosen by its provider number; 1, Google Play, is the only one the app names.
 */
public class ContentCleanupModule {

    private static final int PROVIDER_GOOGLE_PLAY = 1;

    private final int provider;

    public ContentCleanupModule(int provider) {
        this.provider = provider;
    }

    /**
     * params holds "package", the package whose store page is opened. A provider without a store
     * throws IllegalArgumentException; with no app to open the page startActivity throws
     * ActivityNotFoundException.
     */
    public void launch(Activity activity, Map<String, String> params) {
        if (PROVIDER_GOOGLE_PLAY != provider) {
            throw new IllegalArgumentException("no store for rating provider " + provider);
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + params.get("package"))));
    }
}
