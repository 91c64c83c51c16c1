/*
 * Dagger factory that resolves the SlideShowDatabase from its provider and wraps it in a new
 * SlideShowLocalDataSource on each get() call.
 */
package app.slideshow.data;

import com.minonia.android.slideshows.database.SlideShowDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SlideShowItemDaoFactory implements Factory {
    private final Provider<SlideShowDatabase> databaseProvider;

    public SlideShowItemDaoFactory(final Provider<SlideShowDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        // Resolved per call, so the provider decides whether separate data sources share one
        // database.
        SlideShowDatabase database = this.databaseProvider.get();
        return new SlideShowLocalDataSource(database);
    }
}
