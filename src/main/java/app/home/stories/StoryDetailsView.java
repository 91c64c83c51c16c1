package app.home.stories;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minonia.android.di.ViewInjector;
import com.minonia.android.features.stories.model.StoryDescriptionItem;

import app.analytics.AnalyticsTracker;
import app.di.placeholder.Placeholder;
import app.gallery.StoryItemHelper;
import app.lazy.SettingsHolder;
import app.stories2.StoryDescriptionCache;
import app.stories8.StoryItemListener;

/**
 * A story card of the home screen carousel: the story's title and date; a click opens the story
 * (StoryCardClickListener). The fields are filled by StoryCardMembersInjector through the
 * application's ViewInjector when the card is built.
 */
public class StoryDetailsView extends LinearLayout {
    final Context context;
    AnalyticsTracker analytics;
    SettingsHolder bitmapLoader;
    Placeholder intentFactory;
    StoryItemListener storyBinder;
    StoryDescriptionCache storyDataSource;
    StoryItemHelper cardStyler;
    private final TextView titleView;
    private final TextView dateView;

    public StoryDetailsView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        dateView = new TextView(context);
        addView(titleView);
        addView(dateView);
        ((ViewInjector) context.getApplicationContext()).injectFileDownloadController(this);
    }

    public void showStory(StoryDescriptionItem item) {
        titleView.setText(cardStyler.resolveTitle(item));
        dateView.setText(item.getStoryFormattedDate());
        setOnClickListener(new StoryCardClickListener(this, item));
    }
}
