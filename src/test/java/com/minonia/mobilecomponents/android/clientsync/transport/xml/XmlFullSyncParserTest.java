/*
 * Feeds hand-written full-sync XML to XmlFullSyncParser and checks the Commands it yields. The
 * parser reads the listing from a UTF-8 byte stream. Given a batch size and a callback, it hands
 * each filled batch to the callback and returns only what is left, and a callback answering
 * CANCELED stops the reading. The first test passes -1 and no callback, and gets the whole listing
 * back in one Commands object.
 */
package com.minonia.mobilecomponents.android.clientsync.transport.xml;

import static org.junit.Assert.assertEquals;

import app.network5.SncConverter;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.transport.xml.XmlFullSyncParser.ProcessCommandsCallback.Result;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.Commands;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.StoreFile;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.StoreFolder;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Vault sync: the server's full-sync listing becomes the folders, files, deletions and attributes the
 * vault cache stores, handed to the syncer in batches as they are read.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlFullSyncParserTest {

    /**
     * Logger proxy answering false for boolean results, 0 for int results and null otherwise; a
     * primitive result needs a non-null answer, because a proxy returning null there throws
     * NullPointerException.
     */
    private final Logger log = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class},
            (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                    : method.getReturnType() == int.class ? (Object) 0 : null);

    /**
     * The same logger goes to the parser and to the converters it is given.
     */
    private XmlFullSyncParser parser(String xml, int batchSize, XmlFullSyncParser.ProcessCommandsCallback callback) {
        return new XmlFullSyncParser(new DateAndUrlConverter(null, log, new SncConverter(log)), log,
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), batchSize, callback);
    }

    @Test
    public void theListingBecomesTheVaultsCommands() throws Exception {
        // With batch size -1 and no callback, the returned Commands holds every command of the
        // listing; single-quoted XML attribute values are accepted.
        Commands commands = parser("<fullSync>"
                + "<storeFolder path='/Photos'><uri>dv://u/Photos</uri>"
                + "<systemAttribute name='mediaType'>folder</systemAttribute>"
                + "<author><email>a@b.c</email><firstName>Ann</firstName></author></storeFolder>"
                + "<storeFile path='/Photos/a.jpg'><size>2048</size><checksum>c1</checksum>"
                + "<contentToken>t1</contentToken><version>3</version><nodeId>n1</nodeId>"
                + "<storeAttributes name='favorite' path='/Photos/a.jpg'>true</storeAttributes></storeFile>"
                + "<storeFile path='/Photos/b.jpg'><size>big</size><checksum>c2</checksum></storeFile>"
                + "<delete path='/Photos/old.jpg'/>"
                + "<storeAttributes name='rating' path='/Photos/b.jpg'>5</storeAttributes>"
                + "</fullSync>", -1, null).parseCommands();

        // The folder's uri, its systemAttribute elements (name to text) and its author children
        // all land in the StoreFolder.
        StoreFolder folder = commands.getStoreFolderList().get(0);
        assertEquals("/Photos", folder.getPath());
        assertEquals("dv://u/Photos", folder.getUri());
        assertEquals("folder", folder.getStoreSysAttrMap().get("mediaType"));
        assertEquals("a@b.c", folder.getAuthor().getEmail());
        assertEquals("Ann", folder.getAuthor().getFirstName());

        // Numeric children are parsed to their types: size to a long, version to an int.
        StoreFile file = commands.getStoreFileList().get(0);
        assertEquals("/Photos/a.jpg", file.getPath());
        assertEquals(2048L, file.getSize());
        assertEquals("c1", file.getChecksum());
        assertEquals("t1", file.getContentToken());
        assertEquals(3, file.getVersion());
        assertEquals("n1", file.getNodeId());
        // a size that is no number is left unset; the file and the rest of the listing still come through
        assertEquals(0L, commands.getStoreFileList().get(1).getSize());
        // The bad size does not stop the rest of that element: its checksum is still read.
        assertEquals("c2", commands.getStoreFileList().get(1).getChecksum());

        // A delete element carries only its path.
        assertEquals("/Photos/old.jpg", commands.getDeleteList().get(0).getPath());
        // The storeAttributes nested in a storeFile comes first, before the top-level one,
        // following document order.
        assertEquals("/Photos/a.jpg", commands.getStoreAttributesList().get(0).getPath());
        // The element's name and text become a kotlin Pair of name and value.
        assertEquals(new kotlin.Pair<>("rating", "5"), commands.getStoreAttributesList().get(1).getSystemAttribute());
        // Exactly two, the nested one and the top-level one; the folder's systemAttribute goes to
        // its own map, not to this list.
        assertEquals(2, commands.getStoreAttributesList().size());
    }

    @Test
    public void batchesGoToTheSyncerAndACancelStopsTheListing() throws Exception {
        // Five commands in order: two deletes, a file, a folder and a delete. With batch size 2
        // the batches are cut after /2 and after /4, and /5 is left over.
        String xml = "<fullSync><delete path='/1'/><delete path='/2'/><storeFile path='/3'/>"
                + "<storeFolder path='/4'/><delete path='/5'/></fullSync>";
        // Records each batch's total of deletes, files and folders.
        List<Integer> batches = new ArrayList<>();
        Commands rest = parser(xml, 2, batch -> {
            batches.add(batch.getDeleteList().size() + batch.getStoreFileList().size()
                    + batch.getStoreFolderList().size());
            // PROCESSED lets the parser read on; the commands already handed over are not returned
            // again.
            return Result.PROCESSED;
        }).parseCommands();
        // Two full batches of two reached the callback; the fifth command never filled a batch.
        assertEquals(List.of(2, 2), batches);
        // What parseCommands returns is only the leftover /5 delete.
        assertEquals("/5", rest.getDeleteList().get(0).getPath());
        assertEquals(0, rest.getStoreFileList().size() + rest.getStoreFolderList().size());

        // Canceling at the first batch stops the reading: the result is that batch's two deletes,
        // and the file and folder are never read.
        Commands canceled = parser(xml, 2, batch -> Result.CANCELED).parseCommands();
        assertEquals(2, canceled.getDeleteList().size());
        assertEquals(0, canceled.getStoreFileList().size() + canceled.getStoreFolderList().size());
    }
}
