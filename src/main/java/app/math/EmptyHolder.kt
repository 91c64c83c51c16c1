/*
 * Open internal class without members; only its type is used.
 */
package app.math

internal open class EmptyHolder
