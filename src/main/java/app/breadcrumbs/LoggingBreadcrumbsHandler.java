package app.breadcrumbs;

/**
 * Fallback handler used when breadcrumb events cannot be delivered elsewhere.
 */
public class LoggingBreadcrumbsHandler implements BreadcrumbsHandler {
    @Override
    public void handle(BreadcrumbEvent breadcrumbEvent) {
        // Ignores the event and only logs that no real handler could be registered.
        g5.c_2.f().b("Could not register handler for breadcrumbs events.");
    }
}
