/*
 * Feeds playlist XML from a string through PlaylistParser and checks the resulting PlaylistResult.
 * One test maps a full and a minimal element to songs. Another shows that a title outside the
 * elements does not overwrite a song. A third shows that an unreadable totalCount becomes 0
 * instead of failing.
 */
package app.factory.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.network5.SncConverter;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sync.model.MediaItem;
import sync.model.PlaylistResult;

/** Music: a playlist's elements as the cloud sends them become the songs of the playlist, in order. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistParserTest {

    /**
     * The proxy returns 0 for int-returning methods, because returning null there would fail when
     * unboxed to int.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    /**
     * Each call builds a fresh converter and parser; parsePlaylist reads the whole stream and
     * returns the result.
     */
    private PlaylistResult parse(String xml) throws Exception {
        DateAndUrlConverter converter = new DateAndUrlConverter(RuntimeEnvironment.getApplication(), logger,
                new SncConverter(logger));
        // An own playlist has no share owner: its elements carry no links, so no configuration is read.
        return new PlaylistParser(converter, logger, null, null,
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null, "repo", "col1", "src")
                .parsePlaylist();
    }

    @Test
    public void playlistElementsBecomeSongs() throws Exception {
        // The first element carries every field, and the second only a file name and path, so
        // missing fields and per-song state can be checked.
        PlaylistResult result = parse("<playlist totalCount=\"2\">"
                + "<playlistElement><filename>one.mp3</filename><mimeType>audio/mpeg</mimeType><size>1234</size>"
                + "<title>One</title><artist>Band</artist><checksum>c1</checksum>"
                + "<repositoryPath>Music/Rock/one.mp3</repositoryPath>"
                + "<fileAttribute name=\"contentPermissions\">r</fileAttribute>"
                + "<fileAttribute name=\"genre\">Rock</fileAttribute></playlistElement>"
                + "<playlistElement><filename>two.mp3</filename><repositoryPath>two.mp3</repositoryPath></playlistElement>"
                + "</playlist>");

        assertEquals(2, result.getTotalCount());
        List<MediaItem> songs = result.getItems();
        assertEquals(2, songs.size());
        MediaItem one = songs.get(0);
        assertEquals("one.mp3", one.getName());
        assertEquals("audio/mpeg", one.getContentType());
        assertEquals(Long.valueOf(1234), one.getSize());
        assertEquals("One", one.getTitle());
        assertEquals("Band", one.getArtist());
        assertEquals("c1", one.getChecksum());
        // The parent path drops the last segment of repositoryPath: "Music/Rock/one.mp3" gives
        // "Music/Rock".
        assertEquals("Music/Rock", one.getParentPath());
        // The contentPermissions fileAttribute becomes the permission, while other named
        // attributes such as genre go into the attributes map.
        assertEquals("r", one.getPermission());
        assertEquals("Rock", one.getAttributes().get("genre"));
        // The group uid is the "col1" passed to the parser's constructor, not a value from the
        // XML.
        assertEquals("col1", one.getGroupUid());
        MediaItem two = songs.get(1);
        assertEquals("two.mp3", two.getName());
        // "two.mp3" has no slash, so its parent path becomes "/".
        assertEquals("/", two.getParentPath());
        // A genre absent from the second element must not carry over from the first song's
        // attributes.
        assertNull("attributes start empty for each song", two.getAttributes().get("genre"));
    }

    @Test
    public void thePlaylistsOwnTitleAfterItsSongsLeavesTheLastSongsTitle() throws Exception {
        // The playlist-level title comes after the last element; the song keeps "One" instead of
        // taking "Road trip".
        PlaylistResult result = parse("<playlist totalCount=\"1\">"
                + "<playlistElement><filename>one.mp3</filename><title>One</title></playlistElement>"
                + "<title>Road trip</title></playlist>");

        assertEquals("One", result.getItems().get(0).getTitle());
    }

    @Test
    public void unreadableTotalCountCountsAsZero() throws Exception {
        // A non-numeric totalCount yields 0 with no exception.
        PlaylistResult result = parse("<playlist totalCount=\"many\"></playlist>");

        assertEquals(0, result.getTotalCount());
        assertEquals(0, result.getItems().size());
    }
}
