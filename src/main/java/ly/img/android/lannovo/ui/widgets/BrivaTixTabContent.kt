/*
 * Reads a tab title from the view's styled attributes and wraps it in a TabItem, a selectable
 * option item that is parcelable and identified only by its name. The parcel carries just the name
 * string, and CREATOR rebuilds the item from it, so an item sent through a parcel compares equal
 * to the original.
 */
package ly.img.android.lannovo.ui.widgets

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUIRelativeContainer
import ly.img.android.lannovo.ui.panels.item.OptionItemBase
import com.minonia.syncdrive.btcloud.R

open class BrivaTixTabContent : BrivaTixUIRelativeContainer {

    val tabItem: TabItem

    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Index 0 of the BrivaTixTabContent styleable holds the title; a missing value becomes
        // "[Unknown]", and the typed array is recycled once it has been read.
        val styledAttrs = context.theme.obtainStyledAttributes(attrs, R.styleable.BrivaTixTabContent, defStyleAttr, 0)
        val title = styledAttrs.getString(0) ?: "[Unknown]"
        styledAttrs.recycle()

        tabItem = TabItem(title)
    }

    class TabItem : OptionItemBase {
        override val layoutId = R.layout.brivatix_widget_actionbar_tab

        /**
         * Only the name is written, which is the whole state that createFromParcel restores.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        override val isSelectable = true

        companion object {
            private class TabItemCreator : Parcelable.Creator<TabItem> {
                /**
                 * A null string read back from the parcel becomes an empty name.
                 */
                override fun createFromParcel(source: Parcel) = TabItem(source.readString() ?: "")
                override fun newArray(size: Int): Array<TabItem?> {
                    return arrayOfNulls(size)
                }
            }

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<TabItem> = TabItemCreator()
        }

        constructor(name: String) : super(name, null)

        /**
         * Equality depends only on the name, so two tabs with the same title count as the same
         * item.
         */
        override fun equals(other: Any?): Boolean {
            return name == (other as? TabItem)?.name
        }

        /**
         * Matches equals: equal names give equal hashes, and a null name hashes to 0.
         */
        override fun hashCode(): Int {
            return name?.hashCode() ?: 0
        }

    }
}
