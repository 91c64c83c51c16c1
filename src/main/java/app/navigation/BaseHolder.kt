/*
 * Empty open base class with no members, for subclasses to extend.
 */
package app.navigation

open class BaseHolder
