/*
 * Checks that StoryItemAdapter sets up the thumbnail of a row only when it is bound. Binding
 * position 0 gives its icon a click listener and marks it selected because that item is in the
 * selection registry. A row that was created but never bound keeps a bare icon. Apart from the
 * activity, the two items and the registry, every collaborator is null or answers null, so the
 * assertions rest on what onCreateViewHolder and onBindViewHolder do to the inflated views.
 */
package app.adapters.factory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.DescriptionFilesVisitor;
import app.binding.PresenterFactory;
import app.description2.DescriptionLoadListener;
import app.description2.DescriptionView;
import app.device.LocalFileDao;
import app.gallery.GalleryIntentFactory;
import app.stories8.StoryItemListener;
import app.ui.flashback.FlashbackDescriptionRegistry;
import com.minonia.android.features.stories.model.StoryItemDescription;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Flashbacks: a flashback card's grid sets the tap and the highlight on the thumbnail of the item it binds. */
@RunWith(RobolectricTestRunner.class)
public class StoryItemAdapterTest {

    @Test
    public void aBoundItemGetsItsOwnTapAndHighlight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One provider answering null, passed through a raw cast into each of the factory's
        // sixteen provider slots.
        Provider<Object> none = () -> null;
        PresenterFactory presenters = new PresenterFactory((Provider) none, (Provider) none, (Provider) none,
                (Provider) none, (Provider) none, (Provider) none, (Provider) none, (Provider) none, (Provider) none,
                (Provider) none, (Provider) none, (Provider) none, (Provider) none, (Provider) none, (Provider) none,
                (Provider) none) {
            // createPresenter is overridden to return null instead of building a presenter for a
            // bound row.
            @Override
            public DescriptionFilesVisitor createPresenter(DescriptionView descView, int bucketId,
                    DescriptionLoadListener listener, GalleryIntentFactory intents, LocalFileDao localFiles) {
                return null;
            }
        };
        StoryItemListener visitor = (StoryItemListener) Proxy.newProxyInstance(StoryItemListener.class.getClassLoader(),
                new Class<?>[] {StoryItemListener.class}, (proxy, method, args) -> null);
        // Both items are built with the same flag; only the first goes into the selection
        // registry, which is what the highlight assertion relies on.
        StoryItemDescription first = new StoryItemDescription(true);
        List<StoryItemDescription> items = Arrays.asList(first, new StoryItemDescription(true));
        FlashbackDescriptionRegistry selection = new FlashbackDescriptionRegistry();
        selection.addStoryItemDescription(first);
        StoryItemAdapter<StoryItemDescription> adapter = new StoryItemAdapter<>(activity, items, visitor, null, null,
                presenters, null, null, null, selection, null);

        FrameLayout grid = new FrameLayout(activity);
        // Two holders of view type 0 are created but only the first is bound, so the second shows
        // the state of a fresh, unbound row.
        RecyclerView.ViewHolder firstHolder = adapter.onCreateViewHolder(grid, 0);
        RecyclerView.ViewHolder secondHolder = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(firstHolder, 0);

        View firstIcon = firstHolder.itemView.findViewById(com.evdavio.smartshow.R.id.icon);
        View secondIcon = secondHolder.itemView.findViewById(com.evdavio.smartshow.R.id.icon);
        assertTrue("the bound item's thumbnail takes the tap", firstIcon.hasOnClickListeners());
        assertTrue("the selected item's thumbnail is highlighted", firstIcon.isSelected());
        // Fails if the tap were set when the row is created rather than when it is bound.
        assertFalse("an unbound thumbnail takes no tap", secondIcon.hasOnClickListeners());
    }
}
