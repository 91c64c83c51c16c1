/*
 * Stores flashbacks with hand-written SQL on the Room database, reusing StoryDaoImpl's static
 * helpers for the columns and items that flashbacks share with stories and adding only the year
 * column. Every flashback read goes through queryFlashbacks, which fills the shared fields with
 * readDescription and then sets the year. Reads of a single row take the first result or null.
 */
package app.story.helper;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.room.RoomDatabase;

import description2.FlashbackDescription;
import description2.FlashbackDescriptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * FlashbackDao on the tables StoryDb_Impl creates (the rows shared with stories are read and
 * written by StoryDaoImpl's helpers).
 */
public final class FlashbackDaoImpl implements FlashbackDao {
    private final RoomDatabase database;

    public FlashbackDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public long insertFlashback(FlashbackDescription flashback) {
        ContentValues values = StoryDaoImpl.toValues(flashback);
        // toValues writes only the shared columns, so year has to be added here or the row is
        // stored without it.
        values.put("year", flashback.getYear());
        return StoryDaoImpl.insert(database, "flashback_description", values);
    }

    @Override
    public List<Long> insertItems(List<FlashbackDescriptionItem> items) {
        return StoryDaoImpl.insertItems(database, "flashback_description_item", items);
    }

    @Override
    public List<FlashbackDescription> getAllFlashbacks() {
        return queryFlashbacks("SELECT * FROM flashback_description ORDER BY year DESC");
    }

    @Override
    public List<FlashbackDescription> getFlashbacksAfterYear(int year) {
        // The comparison is strict: with year 2019, rows of 2020 and 2021 come back but rows of
        // 2019 do not.
        return queryFlashbacks("SELECT * FROM flashback_description WHERE year > ? ORDER BY year DESC", year);
    }

    @Override
    public FlashbackDescription getLatestFlashback() {
        // Latest means the highest row id, not the highest year; an empty table gives an empty
        // list and so null.
        List<FlashbackDescription> flashbacks = queryFlashbacks("SELECT * FROM flashback_description ORDER BY id DESC LIMIT 1");
        return flashbacks.isEmpty() ? null : flashbacks.get(0);
    }

    @Override
    public List<FlashbackDescriptionItem> getItemsForStory(long flashbackId) {
        List<FlashbackDescriptionItem> items = new ArrayList<>();
        // Flashback items keep their flashback's id in the storyId column, the same column that
        // story items use.
        try (Cursor cursor = database.query("SELECT * FROM flashback_description_item WHERE storyId = ?", new Object[] {flashbackId})) {
            while (cursor.moveToNext()) {
                items.add(StoryDaoImpl.readItem(cursor, new FlashbackDescriptionItem()));
            }
        }
        return items;
    }

    @Override
    public int deleteFlashback(long flashbackId) {
        // Returns the number of rows removed, 0 when no flashback has that id.
        return StoryDaoImpl.writable(database).delete("flashback_description", "id = ?", new Object[] {flashbackId});
    }

    @Override
    public int deleteAllFlashbacks() {
        return StoryDaoImpl.writable(database).delete("flashback_description", null, null);
    }

    @Override
    public int deleteAllItems() {
        return StoryDaoImpl.writable(database).delete("flashback_description_item", null, null);
    }

    private List<FlashbackDescription> queryFlashbacks(String sql, Object... args) {
        List<FlashbackDescription> flashbacks = new ArrayList<>();
        try (Cursor cursor = database.query(sql, args)) {
            while (cursor.moveToNext()) {
                FlashbackDescription flashback = StoryDaoImpl.readDescription(cursor, new FlashbackDescription());
                // year is not among the columns readDescription reads. getColumnIndexOrThrow
                // throws if the query did not select it, and try-with-resources still closes the
                // cursor.
                flashback.setYear(cursor.getInt(cursor.getColumnIndexOrThrow("year")));
                flashbacks.add(flashback);
            }
        }
        return flashbacks;
    }
}
