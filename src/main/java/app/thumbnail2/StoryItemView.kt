package app.thumbnail2

import android.view.View

/**
 * A story cell's holder, as the story binders and listeners see it: the view that shows whether
 * the cell is selected (null when the layout has none).
 */
interface StoryItemView {
    var selectionView: View?
}
