/*
 * An empty class; the module factory only null-checks its instance.
 */
package app.analytics2;

public class InboxModule
{
}
