/*
 * Declares a private, open, memberless class visible only within this file.
 */
package app.ordering

private open class EmptyHolder
