package diagnostics;

import android.content.Context;

import app.config.PreferenceStore;
import com.minonia.android.util.Logger;

/**
 * The application module's diagnostics binding (AnalyticsListFactory, any id but 0), built from the
 * logger, the application context and the app's preference store. No file calls a member of it, so
 * it holds only what it is built from.
 */
public class DiagnosticsReporter {

    private final Logger logger;
    private final Context context;
    private final PreferenceStore preferenceStore;

    public DiagnosticsReporter(Logger logger, Context context, PreferenceStore preferenceStore) {
        this.logger = logger;
        this.context = context;
        this.preferenceStore = preferenceStore;
    }
}
