/*
 * Shows a list of description items, creating a StoryDetailsView for each story item.
 */
package app.adapters.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.ListAdapterBase;
import app.home.stories.StoryDetailsView;
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;

import com.minonia.android.features.stories.model.StoryDescriptionItem;

import java.util.List;

public class StoryDescriptionAdapter extends ListAdapterBase {

    private List<AbstractDescriptionItem> items;
    private Context context;

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Only StoryDescriptionItem entries get a view, and any other item type yields null from this
     * method.
     */
    @Override
    public View newView(final ViewGroup parent, int position) {
        AbstractDescriptionItem item = items.get(position);

        StoryDetailsView view = null;
        if (item instanceof StoryDescriptionItem) {
            StoryDescriptionItem story = (StoryDescriptionItem)item;

            view = new StoryDetailsView(context);
            view.showStory(story);
        }
        return view;
    }

    public List<AbstractDescriptionItem> getItems() {
        return items;
    }

    /**
     * Keeps the given list and context as passed, without copying, then notifies observers.
     * newView builds views with this context, so setItems must run before views are requested.
     */
    public void setItems(List<AbstractDescriptionItem> items, Context context) {
        this.items = items;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        notifyDataSetChanged();
    }
}
