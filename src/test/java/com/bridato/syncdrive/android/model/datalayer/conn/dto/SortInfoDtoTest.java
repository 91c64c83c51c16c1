/*
 * Writes a sort to bytes with Java object serialization, reads a copy back, and checks that the
 * copy's hash code matches the original's both as read and after both get the same new field. It
 * also checks the copy's text form.
 */
package com.bridato.syncdrive.android.model.datalayer.conn.dto;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/** A sort sent as a serializable parameter: the copy read back hashes and takes new values as the original does. */
public class SortInfoDtoTest {

    @Test
    public void aDeserializedSortHashesAndTakesNewValues() throws Exception {
        SortInfoDto sort = new SortInfoDto();
        sort.setField(SortInfoDto.FIELD_NAME);
        sort.setSortType(SortInfoDto.SORT_DESC);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the object stream before toByteArray flushes its buffered data, so the reader
        // sees the whole object.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(sort);
        }
        SortInfoDto copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            copy = (SortInfoDto) in.readObject();
        }

        // First comparison, before any change: the copy read back must hash as the original does.
        assertEquals(sort.hashCode(), copy.hashCode());
        // Both objects get the same new field, so equal hashes show that the copy's hash follows
        // its current fields.
        copy.setField(SortInfoDto.FIELD_SIZE);
        sort.setField(SortInfoDto.FIELD_SIZE);
        assertEquals(sort.hashCode(), copy.hashCode());
        assertEquals("field=size&sortType=desc", copy.toString());
    }
}
