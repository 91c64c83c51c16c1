package ly.img.android.lannovo.ui.adapter;

import android.os.Parcelable;
import android.view.View;

/**
 * An item that can be shown and selected in an {@link ItemAdapter}.
 *
 * @see ItemAdapter
 */
public interface SelectableItem extends Parcelable {

    /**
     * Searches this SelectableItem for the given identifier.
     *
     * @param identifier the identifier to look for
     * @return the index of the identifier in this SelectableItem.
     */
    int indexOf(String identifier);

    /**
     * Binds this item to the given view.
     *
     * @param view the target to bind
     */
    void bindView(View view);

    /**
     * The holder class that the adapter uses to create views for this item.
     */
    Class<? extends ItemAdapter.Holder<?, ?>> getHolderClass();

    /**
     * Called by the adapter to mark this item as selected or not.
     */
    void setSelected(boolean selected);

    boolean isVisible();

    boolean isEnabled();

}
