/*
 * Data holder for a content token, a Nameable recipe and a SaltConfigurable; toString labels it
 * GetAlternate.
 */
package app.recipes

import format.Nameable
import saltconfig.SaltConfigurable

data class MediaConfig(private val contentToken: String, private val recipe: Nameable, private val saltConfigurable: SaltConfigurable) {
    override fun toString(): String {
        return "GetAlternate(contentToken=${contentToken}, recipe=${recipe}, saltConfigurable=${saltConfigurable})"
    }
}
