/*
 * Checks the SQL text a FetchRequest renders from a matcher, a name sort and a limit, by comparing
 * whole strings. Both tests build their request through request(), so each expected string ends
 * with the same case-insensitive ascending order on name.
 */
package com.minonia.mobilecomponents.android.clientsync;

import static org.junit.Assert.assertEquals;

import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher;
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher;
import com.minonia.mobilecomponents.android.clientsync.matcher.StringComparator;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.FetchRequest;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Sorter;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** The vault cache is browsed through SQL that the client-sync matchers, sorters and limits build. */
public class VaultQueryTest {

    /**
     * Puts the matcher and limit in a request on the file table with one sorter on the name field;
     * the expected SQL shows that sorter as ORDER BY name COLLATE NOCASE ASC.
     */
    private static FetchRequest request(Matcher matcher, Limit limit) {
        return new FetchRequest("file", false, Collections.emptyList(), matcher,
                Collections.singleton(new Sorter(Field2.NAME, true, true, 0)), Collections.emptyList(), limit,
                Matcher.EMPTY, null);
    }

    @Test
    public void cloudPhotosPageIsSelectedSortedAndPaged() {
        // Combining on an empty MediaTypeMatcher joins the two conditions with AND inside
        // parentheses; the expected string shows forMediaType(32L) rendered as mediaType = ('1').
        Matcher cloudPhotos = new MediaTypeMatcher().combine(Arrays.asList(
                new MediaTypeMatcher(Field2.REPOSITORY, "local", StringComparator.NOT_EQUALS),
                MediaTypeMatcher.Companion.forMediaType(32L)));

        // Limit(20, 40) renders in SQLite's LIMIT offset,count form, so this page is twenty rows
        // after skipping forty, rows 41 to 60.
        assertEquals("SELECT * FROM file WHERE (repository != ('local') AND mediaType = ('1'))"
                        + " ORDER BY name COLLATE NOCASE ASC LIMIT 40,20",
                request(cloudPhotos, new Limit(20, 40)).toSql());
    }

    @Test
    public void quotesInValuesAreEscapedAndFieldsOfBothNamesAgree() {
        // A two-argument matcher compares for equality; as the only condition it gets no outer
        // parentheses.
        Matcher byName = new MediaTypeMatcher(Field.NAME, "it's.jpg");

        // The single quote is doubled, SQL's escape inside a string literal, and Limit(5, 0) with
        // a zero offset drops the offset, leaving LIMIT 5.
        assertEquals("SELECT * FROM file WHERE name = ('it''s.jpg') ORDER BY name COLLATE NOCASE ASC LIMIT 5",
                request(byName, new Limit(5, 0)).toSql());
        // Field.NAME and Field2.NAME must be equal, so a matcher built with either selects the
        // same column.
        assertEquals(Field.NAME, Field2.NAME);
    }
}
