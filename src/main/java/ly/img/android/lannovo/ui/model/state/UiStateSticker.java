package ly.img.android.lannovo.ui.model.state;

import ly.img.android.lannovo.backend.model.state.manager.BrivatixState;

public class UiStateSticker
        extends BrivatixState {
    /**
     * The index of the selected category, starting at 0, which is the first category.
     */
    private int selectedCategory = 0;

    /**
     * Get the index of the selected category
     *
     * @return index of selected category
     */
    public int getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * Set the selected category
     *
     * @param position index of the category to select
     */
    public void setSelectedCategory(int position) {
        // Any position is stored without a range check, and a change event is sent even when the
        // value is the same.
        selectedCategory = position;
        notifyChanged("UiStateSticker.SELECTED_CATEGORY_CHANGED");
    }
}
