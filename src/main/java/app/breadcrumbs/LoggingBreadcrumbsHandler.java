/*
 * Ignores each event and only logs a fixed debug message through the Crashlytics internal logger.
 */
package app.breadcrumbs;

public class LoggingBreadcrumbsHandler implements BreadcrumbsHandler {
    @Override
    public void handle(BreadcrumbEvent breadcrumbEvent) {
        com.google.firebase.crashlytics.internal.Logger.getLogger().d("Could not register handler for breadcrumbs events.");
    }
}
