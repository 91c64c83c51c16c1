/*
 * Reads and writes stories with raw SQL and ContentValues on the writable database behind Room,
 * rather than through generated queries. Every story read runs through queryStories, which binds
 * the arguments in order to the ? placeholders and maps each row with readDescription; lookups of
 * one story take the first row or null. The static helpers hold the column mapping of id,
 * startDate, endDate and title and of the item columns mediaId, storyId and creationDate, so a
 * column change there reaches FlashbackDaoImpl as well.
 */
package app.story.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import description2.Description;
import description2.DescriptionItem2;
import description2.StoryDescription;
import description2.StoryDescriptionItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * StoryDao on the tables StoryDb_Impl creates; the static helpers read and write the columns that
 * stories and flashbacks share and serve FlashbackDaoImpl too.
 */
public final class StoryDaoImpl implements StoryDao {
    private final RoomDatabase database;

    public StoryDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public long insertStory(StoryDescription story) {
        return insert(database, "story_description", toValues(story));
    }

    @Override
    public List<Long> insertItems(List<StoryDescriptionItem2> items) {
        return insertItems(database, "story_description_item", items);
    }

    @Override
    public StoryDescription getStory(long storyId) {
        List<StoryDescription> stories = queryStories("SELECT * FROM story_description WHERE id = ?", storyId);
        return stories.isEmpty() ? null : stories.get(0);
    }

    @Override
    public List<StoryDescription> getStoriesPage(int count, int offset) {
        // Pages by newest startDate: count 20 with offset 40 returns the 41st to 60th newest
        // stories.
        return queryStories("SELECT * FROM story_description ORDER BY startDate DESC LIMIT ? OFFSET ?", count, offset);
    }

    @Override
    public List<StoryDescription> searchStoriesByTitle(String pattern) {
        // The pattern is used as given, so callers add the % wildcards and escape a literal % or _
        // with a backslash: 50\%% matches titles starting with 50%.
        return queryStories("SELECT * FROM story_description WHERE title LIKE ? ESCAPE '\\' ORDER BY startDate DESC", pattern);
    }

    @Override
    public StoryDescription getOldestStory() {
        List<StoryDescription> stories = queryStories("SELECT * FROM story_description ORDER BY startDate ASC LIMIT 1");
        return stories.isEmpty() ? null : stories.get(0);
    }

    @Override
    public List<StoryDescriptionItem2> getItemsForStory(long storyId) {
        List<StoryDescriptionItem2> items = new ArrayList<>();
        try (Cursor cursor = database.query("SELECT * FROM story_description_item WHERE storyId = ?", new Object[] {storyId})) {
            while (cursor.moveToNext()) {
                items.add(readItem(cursor, new StoryDescriptionItem2()));
            }
        }
        return items;
    }

    @Override
    public int countStories() {
        try (Cursor cursor = database.query("SELECT COUNT(*) FROM story_description", null)) {
            // COUNT(*) yields one row even on an empty table, so the 0 branch is reached only if
            // the cursor has no row at all.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    @Override
    public int updateStoryTitle(long storyId, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        // CONFLICT_ABORT makes a constraint violation throw instead of being skipped. The result
        // is the number of rows changed, 0 for an unknown id.
        return writable(database).update("story_description", SQLiteDatabase.CONFLICT_ABORT, values, "id = ?", new Object[] {storyId});
    }

    @Override
    public int deleteStory(long storyId) {
        return writable(database).delete("story_description", "id = ?", new Object[] {storyId});
    }

    @Override
    public int deleteItems(List<StoryDescriptionItem2> items) {
        int count = 0;
        // Runs one delete per item, matching on mediaId alone whatever story the item belongs to,
        // so a media id listed twice adds 0 the second time. The deletes share no transaction, so
        // a failure midway keeps the ones already done.
        for (StoryDescriptionItem2 item : items) {
            count += writable(database).delete("story_description_item", "mediaId = ?", new Object[] {item.getMediaId()});
        }
        return count;
    }

    @Override
    public int deleteAllStories() {
        return writable(database).delete("story_description", null, null);
    }

    @Override
    public int deleteAllItems() {
        return writable(database).delete("story_description_item", null, null);
    }

    private List<StoryDescription> queryStories(String sql, Object... args) {
        List<StoryDescription> stories = new ArrayList<>();
        try (Cursor cursor = database.query(sql, args)) {
            while (cursor.moveToNext()) {
                stories.add(readDescription(cursor, new StoryDescription()));
            }
        }
        return stories;
    }

    static SupportSQLiteDatabase writable(RoomDatabase database) {
        // getWritableDatabase opens the database first when needed; each helper call fetches it
        // again rather than holding it.
        return database.getOpenHelper().getWritableDatabase();
    }

    /** An id of 0 is left out, so the table numbers the new row. */
    static ContentValues toValues(Description description) {
        ContentValues values = new ContentValues();
        if (description.getId() != 0) {
            values.put("id", description.getId());
        }
        values.put("startDate", description.getStartDate());
        values.put("endDate", description.getEndDate());
        values.put("title", description.getTitle());
        return values;
    }

    static long insert(RoomDatabase database, String table, ContentValues values) {
        // With CONFLICT_IGNORE, a row that breaks a constraint is not stored and the call returns
        // -1 instead of throwing.
        return writable(database).insert(table, SQLiteDatabase.CONFLICT_IGNORE, values);
    }

    /** An item whose media id is already stored (in any story) is skipped and reported as -1. */
    static List<Long> insertItems(RoomDatabase database, String table, List<? extends DescriptionItem2> items) {
        List<Long> ids = new ArrayList<>(items.size());
        // The inserts share one transaction. setTransactionSuccessful is reached only when no
        // insert threw; otherwise endTransaction in the finally block rolls all of them back. Rows
        // ignored as conflicts do not throw, so they leave the others in place.
        database.beginTransaction();
        try {
            for (DescriptionItem2 item : items) {
                ContentValues values = new ContentValues();
                values.put("mediaId", item.getMediaId());
                values.put("storyId", item.getStoryId());
                values.put("creationDate", item.getCreationDate());
                ids.add(insert(database, table, values));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    static <T extends Description> T readDescription(Cursor cursor, T description) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column the query did not
        // select; the SELECT * queries here select all of them.
        description.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        description.setStartDate(cursor.getLong(cursor.getColumnIndexOrThrow("startDate")));
        description.setEndDate(cursor.getLong(cursor.getColumnIndexOrThrow("endDate")));
        description.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        return description;
    }

    static <T extends DescriptionItem2> T readItem(Cursor cursor, T item) {
        item.setMediaId(cursor.getString(cursor.getColumnIndexOrThrow("mediaId")));
        item.setStoryId(cursor.getLong(cursor.getColumnIndexOrThrow("storyId")));
        item.setCreationDate(cursor.getLong(cursor.getColumnIndexOrThrow("creationDate")));
        return item;
    }
}
