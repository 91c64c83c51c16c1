/*
 * Contract for storing a link and its title, and for displaying a link.
 */
package app.share4

interface ContentTypeProvider {

    fun setLink(link: String)

    fun getLink(): String

    fun getLinkTitle(): String

    fun showLink(link: String)
}
