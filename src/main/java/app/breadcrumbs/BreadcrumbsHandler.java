/*
 * Handler interface that receives one BreadcrumbEvent per call.
 */
package app.breadcrumbs;

public interface BreadcrumbsHandler {
    void handle(BreadcrumbEvent breadcrumbEvent);
}
