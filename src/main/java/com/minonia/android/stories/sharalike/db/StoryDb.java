/*
 * Declares the Room database type that gives access to a flashback DAO and a story DAO.
 */
package com.minonia.android.stories.sharalike.db;

import androidx.room.RoomDatabase;

import app.story.helper.FlashbackDao;
import app.story.helper.StoryDao;

public abstract class StoryDb extends RoomDatabase {

    public abstract FlashbackDao flashbackDao();

    public abstract StoryDao storyDao();
}
