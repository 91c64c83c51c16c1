/*
 * Fills the play-now database with four songs, removes the second by its hash code, then reads two
 * pages. The pages are asked for by one-based start position and a count. The test checks that the
 * remaining songs come back in order with no song shown twice or skipped. Items are compared by
 * hash code, the same value that identifies a song for removal.
 */
package com.bridato.syncdrive.android.model.util;

import static org.junit.Assert.assertEquals;

import app.tracking.StreamTracker;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PlayNowDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Music player: the play-now list is shown page by page from the play-now database, pages asked
 * for by one-based position as the list pages ask for them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayNowDatabaseTest {

    private final Logger log = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class},
            (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                    : method.getReturnType() == int.class ? (Object) 0 : null);

    @Test
    public void pagesNeitherOverlapNorSkipAfterASongIsRemoved() {
        // Built on the application context with a no-op logger and real writer and reader
        // factories.
        PlayNowDatabase db = new PlayNowDatabase(RuntimeEnvironment.getApplication(), log,
                new TrackedObjectWriterFactory(new WeakStreamRegistry(log)),
                new StreamReaderFactory(new StreamTracker(log)));
        List<Integer> songs = new ArrayList<>();
        for (String name : List.of("a", "b", "c", "d")) {
            SongDescriptionItem song = new SongDescriptionItem();
            song.setIdPathFile("/music/" + name + ".mp3");
            // The hash code of the stored item is kept, since removal and the page checks both
            // work by it.
            songs.add(db.addToPlayNow(song).hashCode());
        }
        List<PlayNowDescriptionItem> removed = new ArrayList<>();
        // A play-now item carrying b's hash code is enough to remove b; its first argument is left
        // null.
        removed.add(new PlayNowDescriptionItem(null, songs.get(1)));
        db.removeFromPlayNow(removed);

        // After removal the order is a, c, d. Positions 1 and 2 hold a and c.
        assertEquals(List.of(songs.get(0), songs.get(2)), hashCodes(db.getPlayNowRange(1, 2).getResultList()));
        // Starting at position 3 with count 2, only d is left, so the page holds one item.
        assertEquals(List.of(songs.get(3)), hashCodes(db.getPlayNowRange(3, 2).getResultList()));
        // Closes the database the test opened.
        db.closeDatabase();
    }

    private static List<Integer> hashCodes(List<DescriptionItem> items) {
        List<Integer> result = new ArrayList<>();
        for (DescriptionItem item : items) {
            result.add(item.hashCode());
        }
        return result;
    }
}
