package com.bridato.syncdrive.android.ui.util;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J01: the screen a user was on is saved as its action and its intent's extras (ActivityStateHandler writes the
 * ActivityState with Java serialization), so that the last action opens it again with the same extras.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityStateTest {

    @Test
    public void extrasHoldingAUriAreSavedAndGivenBack() throws Exception {
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Bundle extras = new Bundle();
        extras.putString("title", "Beach");
        extras.putParcelable("uri", photo); // a Uri is Parcelable, not Serializable
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(saved)) {
            out.writeObject(new ActivityState("ACTION_PICTURES", extras));
        }

        ActivityState state;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(saved.toByteArray()))) {
            state = (ActivityState) in.readObject();
        }
        assertEquals("ACTION_PICTURES", state.getActionName());
        assertEquals("Beach", state.getBundle().getString("title"));
        assertEquals(photo, state.getBundle().getParcelable("uri"));
    }
}
