/*
 * Dagger factory that builds a new StoryDbHelper on each get(). It pulls the logger, database,
 * formatter and broadcaster from their providers at that moment and passes them in constructor
 * order.
 */
package app.story.helper;

import com.minonia.android.stories.sharalike.db.StoryDb;
import com.minonia.android.util.Logger;
import app.stories7.StoriesBroadcaster;
import app.stories7.StoriesFormatter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StoryDbHelperFactory implements Factory<StoryDbHelper> {
    private final Provider<Logger> loggerProvider;

    private final Provider<StoryDb> storyDbProvider;

    private final Provider<StoriesFormatter> mapperProvider;

    private final Provider<StoriesBroadcaster> notifierProvider;

    public StoryDbHelperFactory(Provider<Logger> loggerProvider, Provider<StoryDb> storyDbProvider, Provider<StoriesFormatter> mapperProvider, Provider<StoriesBroadcaster> notifierProvider) {
        this.loggerProvider = loggerProvider;
        this.storyDbProvider = storyDbProvider;
        this.mapperProvider = mapperProvider;
        this.notifierProvider = notifierProvider;
    }

    /**
     * Each call constructs a separate helper, so any sharing of instances depends on how the
     * component scopes this binding.
     */
    @Override
    public StoryDbHelper get() {
        return new StoryDbHelper(loggerProvider.get(), storyDbProvider.get(), mapperProvider.get(), notifierProvider.get());
    }
}
