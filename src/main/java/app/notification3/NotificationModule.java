/*
 * An empty type; NotificationManagerProvider takes an instance of it in its constructor.
 */
package app.notification3;

public class NotificationModule {
}
