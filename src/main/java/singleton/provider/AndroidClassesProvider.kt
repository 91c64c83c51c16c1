/*
 * Declares an empty class with no members, supertype or constructor parameters.
 */
package singleton.provider

class AndroidClassesProvider
