/*
 * Opens a gallery screen when a story card is tapped. onClick picks GridListViewPager for
 * flashback items and GridActivity for all others, fills a Bundle with screen options and logs an
 * analytics event. It then caches the item in the holder's storyDataSource under its story id and
 * starts the activity with that id as an extra. Every collaborator comes from the StoryDetailsView
 * holder, whose fields are set by member injection.
 */
package app.home.stories;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;

import com.bridato.syncdrive.android.ui.gui.activities.GridActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

class StoryCardClickListener implements View.OnClickListener {
    final StoryDetailsView holder;
    final StoryDescriptionItem item;

    StoryCardClickListener(StoryDetailsView holder, StoryDescriptionItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A null item makes the tap do nothing.
        if (this.item != null) {
            // Throws NullPointerException if bitmapLoader was never injected; the same check
            // guards intentFactory in each branch.
            Objects.requireNonNull(this.holder.bitmapLoader);
            Bundle bundle = new Bundle();
            Intent intent;
            if (this.item.isFlashback()) {
                Objects.requireNonNull(this.holder.intentFactory);
                intent = new Intent(this.holder.context, GridListViewPager.class);
                bundle.putString("adapter_type", "GALLERY");
                bundle.putString("page_title", this.holder.context.getString(R.string.fragment_params_picture_flashbacks));
                bundle.putInt("options_menu_res_id", R.menu.gallery_stories_options_menu);
                bundle.putBoolean("flashback_enable", true);
                Map<String, String> attribute = new HashMap();
                attribute.put("Source", "Home Screen Card");
                this.holder.analytics.trackEvent(R.string.event_flashback_tab_opened, attribute);
            } else {
                Objects.requireNonNull(this.holder.intentFactory);
                intent = new Intent(this.holder.context, GridActivity.class);
                bundle.putString("adapter_type", "TYPE_GALLERY_WITH_SPECIFIC_STORY");
                bundle.putInt("options_menu_res_id", R.menu.gallery_with_specific_story_options_menu);
                bundle.putBoolean("is_from_home_screen", true);
                // The story template goes into the bundle and also into the "Story Analytics" map,
                // which is passed as a separate Serializable extra. putExtras later merges the
                // bundle into the same extras.
                bundle.putString("Story Template", this.item.getStoryTemplate());
                HashMap<String, String> attribute2 = new HashMap();
                attribute2.put("Source", "Home Screen Card");
                attribute2.put("Type", this.item.getStoryTemplate());
                intent.putExtra("Story Analytics", attribute2);
                ArrayMap<String, String> eventMap = new ArrayMap();
                eventMap.put("Media Type", "Story");
                eventMap.put("Page", this.holder.getResources().getString(R.string.screen_home));
                this.holder.analytics.trackEvent(R.string.event_media_open, eventMap);
            }
            bundle.putString("name", this.holder.cardStyler.resolveTitle(this.item));
            // The item is cached under its story id before the activity starts, and that id is
            // passed as group_description_item_key, so the opened screen gets a key rather than
            // the item itself.
            this.holder.storyDataSource.putItem(this.item.getStoryId(), this.item);
            bundle.putString("group_description_item_key", this.item.getStoryId());
            intent.putExtras(bundle);
            this.holder.context.startActivity(intent);
        }
    }
}
