/*
 * One Factory class serves many bindings: the int kind chosen at construction decides what get()
 * returns from the single raw provider. Kinds 0 to 3 return locale and date-format strings and
 * kinds 5, 6, 8 and 9 return integers, all read from Resources. Kinds 4, 7, 10 and 11 pass the
 * provided object through after null checks, and kind 12 or any other value builds the Room
 * database from a Context. The static provide methods hold the lookups and are shared by get(),
 * getDateFormat() and getStoriesInteger(). Nothing is cached, so every call does a fresh lookup or
 * build.
 */
package com.minonia.android.stories.sharalike;

import android.content.Context;
import android.content.res.Resources;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.highlights.BitmapImageReader;

import app.stories5.StoriesGenerator;

import com.minonia.android.stories.sharalike.db.StoryDb;
import com.minonia.syncdrive.btcloud.R;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.Objects;

public final class StoriesProvider implements Factory {
    private final StoriesModule module;
    /**
     * Raw Provider whose value type depends on kind: Resources for kinds 0 to 3, 5, 6, 8 and 9,
     * the passed-through object's own type for 4, 7, 10 and 11, and a Context otherwise; a
     * mismatch fails with ClassCastException when get() casts it.
     */
    private final Provider resourcesProvider;
    /**
     * Selects the binding; it is public and fixed after construction.
     */
    public final int kind;

    public StoriesProvider(StoriesModule storiesModule, Provider provider, int kind) {
        this.kind = kind;
        // Every case, including default, stores the same two fields, so kind only takes effect in
        // get(), getDateFormat() and getStoriesInteger().
        switch (kind) {
            case 0:
                this.module = storiesModule;
                this.resourcesProvider = provider;
                return;
            case 1:
                this.module = storiesModule;
                this.resourcesProvider = provider;
                return;
            case 2:
                this.module = storiesModule;
                this.resourcesProvider = provider;
                return;
            case 3:
                this.module = storiesModule;
                this.resourcesProvider = provider;
                return;
            case 4:
                this.module = storiesModule;
                this.resourcesProvider = provider;
                return;
            case 5:
                this.module = storiesModule;
                this.resourcesProvider = provider;
                return;
            case 6:
                this.module = storiesModule;
                this.resourcesProvider = provider;
                return;
            case 7:
                this.module = storiesModule;
                this.resourcesProvider = provider;
                return;
            case 8:
                this.module = storiesModule;
                this.resourcesProvider = provider;
                return;
            case 9:
                this.module = storiesModule;
                this.resourcesProvider = provider;
                return;
            case 10:
                this.module = storiesModule;
                this.resourcesProvider = provider;
                return;
            case 11:
                this.module = storiesModule;
                this.resourcesProvider = provider;
                return;
            case 12:
                this.module = storiesModule;
                this.resourcesProvider = provider;
                return;
            default:
                this.module = storiesModule;
                this.resourcesProvider = provider;
                return;
        }
    }

    public static Integer provideLocalizedStringsSharalikeMaximumStoryCount(StoriesModule storiesModule, Resources resources) {
        // Each provide method only checks that the module is non-null, throwing
        // NullPointerException otherwise; the module itself is never read in this class.
        Objects.requireNonNull(storiesModule);
        // getInteger returns a primitive, boxed here with Integer.valueOf, so the result is never
        // null.
        return Integer.valueOf(resources.getInteger(R.integer.stories_sharalike_max_stories_count));
    }

    public static Integer provideLocalizedStringsSharalikeMinimumImages(StoriesModule storiesModule, Resources resources) {
        Objects.requireNonNull(storiesModule);
        return Integer.valueOf(resources.getInteger(R.integer.stories_sharalike_minimum_images_count));
    }

    public static Integer provideLocalizedStringsSharalikeRecentlyUploadedImagesCount(StoriesModule storiesModule, Resources resources) {
        Objects.requireNonNull(storiesModule);
        return Integer.valueOf(resources.getInteger(R.integer.stories_sharalike_recently_uploaded_images_count));
    }

    public static String provideLocalizedStringsSharalikecurrentLocale(StoriesModule storiesModule, Resources resources) {
        Objects.requireNonNull(storiesModule);
        String string = resources.getString(R.string.stories_sharalike_current_locale);
        // getString results are null-checked with the standard message for a non-nullable provide
        // method, so a null fails here instead of reaching callers.
        Objects.requireNonNull(string, "Cannot return null from a non-@Nullable @Provides method");
        return string;
    }

    public String getDateFormat() {
        // Mirrors get() for kinds 0 to 2, but any other kind, not only 3, yields the separator
        // string; for kinds whose provider does not supply Resources the cast throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return StoriesProvider.provideLocalizedStringsSharalikecurrentLocale(module, (Resources)resourcesProvider.get());
            case 1:
                return StoriesProvider.provideLocalizedStringsSharalikeDateFormatMonthDay(module, (Resources)resourcesProvider.get());
            case 2:
                return StoriesProvider.provideLocalizedStringsSharalikeDateFormatMonthDayYear(module, (Resources)resourcesProvider.get());
            default: {
                return provideLocalizedStringsSharalikeDateFormatSeparator(module, (Resources)resourcesProvider.get());
            }
        }
    }

    public Integer getStoriesInteger() {
        // Integer kinds follow get(): 5 is the maximum story count, 6 the minimum images and 8 the
        // recently uploaded count; kind 9 and every other kind return the days count, so an
        // unrelated kind still returns a number if its provider yields Resources.
        switch (kind) {
            case 5: {
                return provideLocalizedStringsSharalikeMaximumStoryCount(module, (Resources)resourcesProvider.get());
            }
            case 6: {
                return provideLocalizedStringsSharalikeMinimumImages(module, (Resources)resourcesProvider.get());
            }
            case 8: {
                return provideLocalizedStringsSharalikeRecentlyUploadedImagesCount(module, (Resources)resourcesProvider.get());
            }
            case 9: {
                return provideLocalizedStringsSharalikeDaysCount(module, (Resources)resourcesProvider.get());
            }
            default: {
                return provideLocalizedStringsSharalikeDaysCount(module, (Resources)resourcesProvider.get());
            }
        }
    }

    public static Integer provideLocalizedStringsSharalikeDaysCount(StoriesModule storiesModule, Resources resources) {
        Objects.requireNonNull(storiesModule);
        return Integer.valueOf(resources.getInteger(R.integer.stories_sharalike_days_count));
    }

    public static String provideLocalizedStringsSharalikeDateFormatMonthDay(StoriesModule storiesModule, Resources resources) {
        Objects.requireNonNull(storiesModule);
        String string = resources.getString(R.string.stories_sharalike_date_format_month_day);
        Objects.requireNonNull(string, "Cannot return null from a non-@Nullable @Provides method");
        return string;
    }

    public static String provideLocalizedStringsSharalikeDateFormatMonthDayYear(StoriesModule storiesModule, Resources resources) {
        Objects.requireNonNull(storiesModule);
        String string = resources.getString(R.string.stories_sharalike_date_format_month_day_year);
        Objects.requireNonNull(string, "Cannot return null from a non-@Nullable @Provides method");
        return string;
    }

    public static String provideLocalizedStringsSharalikeDateFormatSeparator(StoriesModule storiesModule, Resources resources) {
        Objects.requireNonNull(storiesModule);
        String string = resources.getString(R.string.stories_sharalike_date_format_separator);
        Objects.requireNonNull(string, "Cannot return null from a non-@Nullable @Provides method");
        return string;
    }

    @Override
    public Object get() {
        // Example: a provider built with kind 5 and a Resources provider returns the boxed
        // stories_sharalike_max_stories_count integer on each call.
        switch (kind) {
            case 0: {
                return StoriesProvider.provideLocalizedStringsSharalikecurrentLocale(module, (Resources)resourcesProvider.get());
            }
            case 1: {
                return StoriesProvider.provideLocalizedStringsSharalikeDateFormatMonthDay(module, (Resources)resourcesProvider.get());
            }
            case 2: {
                return StoriesProvider.provideLocalizedStringsSharalikeDateFormatMonthDayYear(module, (Resources)resourcesProvider.get());
            }
            case 3: {
                return StoriesProvider.provideLocalizedStringsSharalikeDateFormatSeparator(module, (Resources)resourcesProvider.get());
            }
            case 4: {
                StoriesModule storiesModule = module;
                // Kinds 4, 7, 10 and 11 do no work beyond casting the provided object and
                // rejecting null; the module check runs first, so a null module throws before the
                // value is checked.
                StoriesGenerator generator = (StoriesGenerator)resourcesProvider.get();
                Objects.requireNonNull(storiesModule);
                Objects.requireNonNull(generator, "Cannot return null from a non-@Nullable @Provides method");
                return generator;
            }
            case 5: {
                return StoriesProvider.provideLocalizedStringsSharalikeMaximumStoryCount(module, (Resources)resourcesProvider.get());
            }
            case 6: {
                return StoriesProvider.provideLocalizedStringsSharalikeMinimumImages(module, (Resources)resourcesProvider.get());
            }
            case 7: {
                StoriesModule storiesModule = module;
                BitmapImageReader bitmapImageReader = (BitmapImageReader)resourcesProvider.get();
                Objects.requireNonNull(storiesModule);
                Objects.requireNonNull(bitmapImageReader, "Cannot return null from a non-@Nullable @Provides method");
                return bitmapImageReader;
            }
            case 8: {
                return StoriesProvider.provideLocalizedStringsSharalikeRecentlyUploadedImagesCount(module, (Resources)resourcesProvider.get());
            }
            case 9: {
                return StoriesProvider.provideLocalizedStringsSharalikeDaysCount(module, (Resources)resourcesProvider.get());
            }
            case 10: {
                StoriesModule storiesModule = module;
                StoryHelper storyHelper = (StoryHelper)resourcesProvider.get();
                Objects.requireNonNull(storiesModule);
                Objects.requireNonNull(storyHelper, "Cannot return null from a non-@Nullable @Provides method");
                return storyHelper;
            }
            case 11: {
                StoriesModule storiesModule = module;
                // The manager itself comes from the provider; this kind only checks it and returns
                // it, without constructing anything.
                StoriesManagerImpl storiesManagerImpl = (StoriesManagerImpl)resourcesProvider.get();
                Objects.requireNonNull(storiesModule);
                Objects.requireNonNull(storiesManagerImpl, "Cannot return null from a non-@Nullable @Provides method");
                return storiesManagerImpl;
            }
            default: {
                // Kind 12 and any unlisted kind expect the provider to yield a Context.
                return StoriesProvider.provideDb(module, (Context)resourcesProvider.get());
            }
        }
    }

    public static StoryDb provideDb(StoriesModule storiesModule, Context context) {
        Objects.requireNonNull(storiesModule);
        // The application context is used, so the database does not keep a shorter-lived context
        // that was passed in; the database file is named stories-sharalike.db.
        RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(), StoryDb.class, "stories-sharalike.db");
        builder.e();
        // Each call builds a new StoryDb instance; nothing here reuses an earlier one.
        return (StoryDb)builder.build();
    }
}
