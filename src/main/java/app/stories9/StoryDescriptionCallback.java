package app.stories9;

import app.callback5.AbstractListGuiCallback;
import kotlin.jvm.functions.Function1;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.util.Logger;

/**
 * A callback used by story lookup code to pass a loaded story item to a listener.
 *
 */
class StoryDescriptionCallback extends AbstractListGuiCallback {

    /**
     * Receives the single StoryDescriptionItem loaded by a StoryItemTask.
     */
    final Function1 listener;

    /**
     * dataSource is accepted but not kept.
     */
    StoryDescriptionCallback(StoryDataSource dataSource, Logger logger, Function1 listener) {
        super(logger);
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object container) {
        StoryDescriptionItem item = (StoryDescriptionItem) container;
        listener.invoke(item);
    }
}
