/*
 * Empty class with no members; its instances carry no state or behavior.
 */
package app.notification4;

public class EmptyNotificationHelper {
}
