/*
 * Calls PickerHelper.finishWithGroupResult on two bare Robolectric activities and reads each
 * activity's result through its shadow. The first album has only a name, and the second also has a
 * uid, a category and a repository path. The helper gets a real GroupDescriptionItemManager and
 * the no-op Logger proxy, and its other six constructor arguments are null for the result paths
 * exercised here.
 */
package com.bridato.syncdrive.android.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.description.GroupDescriptionItemManager;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem;
import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pickers: the album picked goes back to the screen that asked for it and the picker closes; a new album carries
 * its type and name, an existing one also its id, category and folders.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerHelperTest {

    /**
     * A no-op Logger whose int-returning methods give 0, so no call fails on unboxing a null.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    private final PickerHelper pickers = new PickerHelper(new GroupDescriptionItemManager(logger), logger, null, null,
            null, null, null, null);

    @Test
    public void pickedAlbumIsHandedBackAndThePickerCloses() {
        // create() is enough here because only the result and the finishing state are read.
        Activity picker = Robolectric.buildActivity(Activity.class).create().get();
        PictureAlbumsDescriptionItem newAlbum = new PictureAlbumsDescriptionItem();
        newAlbum.setCollectionName("Trip");
        pickers.finishWithGroupResult(newAlbum, picker);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The item type is never set on the album, so "image" comes from
        // PictureAlbumsDescriptionItem itself.
        assertEquals("image", result.getStringExtra("item_type"));
        assertEquals("Trip", result.getStringExtra("collection_name"));

        // A second activity keeps this result apart from the first picker's, which has already
        // finished.
        Activity otherPicker = Robolectric.buildActivity(Activity.class).create().get();
        PictureAlbumsDescriptionItem album = new PictureAlbumsDescriptionItem();
        album.setCollectionName("Beach");
        album.setGroupUID("g1");
        album.setCollectionCategory(3);
        // The path list is a java.util.ArrayList, the type of the string-array-list extra read
        // back below.
        album.setReposPath(new ArrayList<>(Arrays.asList("repo:/beach")));
        pickers.finishWithGroupResult(album, otherPicker);

        result = shadowOf(otherPicker).getResultIntent();
        assertEquals("g1", result.getStringExtra("group_number"));
        // The default of -1 tells a missing extra apart from the category 3 that was set.
        assertEquals(3, result.getIntExtra("Category", -1));
        assertEquals(Arrays.asList("repo:/beach"), result.getStringArrayListExtra("repos_path"));
        assertEquals("Beach", result.getStringExtra("collection_name"));
    }
}
