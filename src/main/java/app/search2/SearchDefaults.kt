/*
 * An empty interface whose companion object lets code attach extension members to
 * SearchDefaults.Companion.
 */
package app.search2

interface SearchDefaults {

    companion object
}
