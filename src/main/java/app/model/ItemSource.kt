/*
 * Supplies a count, a list item and whether it can be selected.
 */
package app.model

import privatefolder.PrivateFolderUser

interface ItemSource {
    fun getCount(): Int
    fun getListItem(): PrivateFolderUser
    fun isSelectable(): Boolean
}
