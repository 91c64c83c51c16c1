/*
 * Turns a playlist XML stream into a PlaylistResult. parsePlaylist walks the pull-parser events
 * and starts a MediaItem at each playlistElement start tag. It fills the item from the child tags,
 * and on the matching end tag attaches the collected links and leftover file attributes and adds
 * the item to the list. The constructor ids are copied onto every item, while ConfigManager and
 * AuthSession supply the thumbnail size and the pieces of a content URL built from repositoryPath.
 * The stream is closed in a finally block.
 */
package app.factory.presenter;

import android.text.TextUtils;
import android.util.Xml;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.Link;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import sync.model.MediaItem;
import sync.model.PlaylistResult;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@AutoFactory(allowSubclasses = true)
public class PlaylistParser extends XmlParserBase {

    /**
     * Stamped on every item; when it is null or empty, no link tags are read at all, so items get
     * neither links nor a thumbnail id.
     */
    private final String ownerId;
    private final String repositoryName;
    private final String collectionId;
    private final String sourceName;

    /**
     * Supplies the expected thumbnail width and height and the URL segments joined for
     * repositoryPath links.
     */
    private final ConfigManager config;
    /**
     * Only its user uid is used, as one segment of the repositoryPath content URL.
     */
    private final AuthSession userInfo;

    public PlaylistParser(
            @Provided final DateAndUrlConverter context,
            @Provided final Logger logger,
            @Provided final ConfigManager config,
            @Provided final AuthSession userInfo,
            InputStream stream,
            String ownerId,
            String repositoryName,
            String collectionId,
            String sourceName) {
        super(context, logger, stream);
        this.config = config;
        this.userInfo = userInfo;

        this.ownerId = ownerId;
        this.repositoryName = repositoryName;
        this.collectionId = collectionId;
        this.sourceName = sourceName;
    }

    boolean isOwnerIdEmpty() {
        return TextUtils.isEmpty(ownerId);
    }

    public PlaylistResult parsePlaylist() throws IOException, XmlPullParserException {
        PlaylistResult playlistResult = new PlaylistResult();
        List<Link> commonLinkList = new ArrayList<>();
        // Holds the links of the item being parsed. It is replaced by a fresh list at each
        // playlistElement end tag, but only when ownerId is non-empty, which is also the only case
        // in which links are added.
        List<Link> tmpLinkList = new ArrayList<>();
        XmlPullParser myParser = Xml.newPullParser();
        // Holds the current item's file attributes whose names have no dedicated setter. A later
        // attribute with the same name overwrites an earlier one, and the map is swapped for a new
        // one when the item ends.
        Map<String,String> tmpFileAttributeMap = new HashMap<String,String>();
        try {
        myParser.setInput(stream, null);
        List<MediaItem> tmpMediaItemList = null;
        MediaItem tmpMediaItem = null;
        int eventType = myParser.getEventType();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String name;
            switch (eventType) {
                // The item list is created only here; an
                // END_TAG reached without it would cause a NullPointerException.
                case XmlPullParser.START_DOCUMENT:
                    tmpMediaItemList = new ArrayList<MediaItem>();
                    break;
                case XmlPullParser.START_TAG:
                    // Text is read with nextText, which leaves the parser on the element's end
                    // tag, and the next call to next steps past it. So end tags of such elements
                    // never reach the END_TAG case, and the chained name checks below keep testing
                    // the original name.
                    name = myParser.getName();
                    // Link tags found outside a playlistElement are collected as common
                    // links, and the link text is read only when there is no href attribute.
                    if (tmpMediaItem == null && name.equalsIgnoreCase("link") && !isOwnerIdEmpty()) {
                        String type = myParser.getAttributeValue(null, "type");
                        String rel =
                                myParser.getAttributeValue(null, "rel");
                        String href =
                                myParser.getAttributeValue(null, "href");
                        String width =
                                myParser.getAttributeValue("http://alternate.bridato.com/ns/1.0", "width");
                        commonLinkList.add(new Link(href != null ? href : myParser.nextText(), rel, type, width));
                    }
                    if (name.equalsIgnoreCase("playlist")) {
                        String count = myParser.getAttributeValue(null, "totalCount");
                        // If the count cannot be parsed, the total count is 0.
                        try {
                            playlistResult.setTotalCount(context.parseLongSafe(count));
                        } catch (ParseException e) {
                            playlistResult.setTotalCount(0);
                        }
                    }
                    // A new item takes the four constructor ids; the break skips the child-tag
                    // checks for the element itself.
                    if (name.equalsIgnoreCase("playlistElement")) {
                        tmpMediaItem = new MediaItem();
                        tmpMediaItem.setOwnerId(ownerId);
                        tmpMediaItem.setGroupUid(collectionId);
                        tmpMediaItem.setRepositoryName(repositoryName);
                        tmpMediaItem.setSourceName(sourceName);
                        break;
                    } else {
                        if (tmpMediaItem != null) {
                            if (name.equalsIgnoreCase("link") && !isOwnerIdEmpty()) {
                                String type =
                                        myParser.getAttributeValue("http://alternate.bridato.com/ns/1.0", "mimeType");
                                String rel =
                                        myParser.getAttributeValue(null, "rel");
                                String width =
                                        myParser.getAttributeValue("http://alternate.bridato.com/ns/1.0", "width");
                                // An empty content path means no link is added, which is the case
                                // for a JPEG whose size matches the configured thumbnail size.
                                String contentPath = "";
                                if (type != null && type.equalsIgnoreCase("image/jpeg")) {
                                    String height =
                                            myParser.getAttributeValue("http://alternate.bridato.com/ns/1.0", "height");
                                    // Width and height must equal the configured values as exact
                                    // decimal strings. With a configured 160 by 120, attributes
                                    // 160 and 120 match, while 0160 does not, and the text is then
                                    // kept as an ordinary link. On a match, text cid:abc gives
                                    // thumbnail id abc, and text without the cid: prefix is
                                    // dropped.
                                    if (width != null && height != null && width.equals(Integer.toString(config.getRecipeWidth()))
                                            && height.equals(Integer.toString(config.getRecipeHeight()))) {
                                        String ltd = myParser.nextText();
                                        if (ltd.startsWith("cid:")) {
                                            tmpMediaItem.setThumbnailId(ltd.substring("cid:".length(), ltd.length()));
                                        }
                                    } else {
                                        contentPath = myParser.nextText();
                                    }
                                } else {
                                    contentPath = myParser.nextText();
                                }
                                if (contentPath != null && !contentPath.isEmpty()) {
                                    tmpLinkList.add(new Link(contentPath, rel, type, width));
                                }
                            }
                            if (name.equalsIgnoreCase("filename")) {
                                tmpMediaItem.setName(myParser.nextText());
                            }
                            if (name.equalsIgnoreCase("mimeType")) {
                                tmpMediaItem.setContentType(myParser.nextText());
                            }
                            // The name attribute picks the target case-insensitively: three names
                            // go to dedicated setters, and any other name goes into the attribute
                            // map keyed by the name as written.
                            if (name.equalsIgnoreCase("fileAttribute")) {
                                if (myParser.getAttributeValue(null, "name").equalsIgnoreCase("contentPermissions")) {
                                    tmpMediaItem.setPermission(myParser.nextText());
                                } else if (myParser.getAttributeValue(null, "name")
                                        .equalsIgnoreCase("contentPermissionsDetail")) {
                                    tmpMediaItem.setDetail(myParser.nextText());
                                } else if (myParser.getAttributeValue(null, "name").equalsIgnoreCase("CI_COMPLETE")) {
                                    tmpMediaItem.setCiComplete(myParser.nextText());
                                } else {
                                    tmpFileAttributeMap.put(myParser.getAttributeValue(null,
                                            "name"), myParser.nextText());
                                }
                            }
                            if (name.equalsIgnoreCase("contentToken")) {
                                tmpMediaItem.setContentToken(myParser.nextText());
                            }
                            if ("uri".equalsIgnoreCase(name)) {
                                tmpMediaItem.setUri(myParser.nextText());
                            }

                            // Unlike the other tag names, checksum is matched case-sensitively.
                            if ("checksum".equals(name)) {
                                tmpMediaItem.setChecksum(myParser.nextText());
                            }
                            // Example with Music:/album/song.mp3: pos is 5, repoName becomes
                            // Music, and the file id album/song.mp3 gains a leading slash. The
                            // link becomes the configured URL segments with the user uid and
                            // Music, then ?path= plus the encoded /album/song.mp3. The last slash
                            // is at 12, past pos + 1 = 6, so the parent path is /album. For
                            // Music:/song.mp3 the last slash is at 6, and the parent path falls
                            // back to /.
                            if (name.equalsIgnoreCase("repositoryPath")) {
                                String repositoryPath = myParser.nextText();
                                String link = repositoryPath;
                                int pos = repositoryPath.indexOf(":/");
                                String repoName = "";
                                // Without :/ pos is -1, so the repository name stays empty and the
                                // raw text is kept as the link. The parent path is then everything
                                // before the last slash; for example, a/b/c gives a/b.
                                if (pos > 0) {
                                    repoName = repositoryPath.substring(0, pos);
                                    String fileiId = repositoryPath.substring(pos + 2);
                                    if (!fileiId.startsWith("/") && !fileiId.startsWith("%2F")) {
                                        fileiId = '/'+fileiId;
                                    }
                                    link = config.getDvUrl()
                                            + config.getUserPath()
                                            + userInfo.getUserUid()
                                            + config.getRepositoryPath() + repoName
                                            + config.getFilePath() + config.getContentParam()
                                            + "?path=" + context.encodeUrl(fileiId);
                                }
                                int posSlash = repositoryPath.lastIndexOf('/');
                                if (posSlash > 0 && posSlash > pos + 1) {
                                    tmpMediaItem.setParentPath(repositoryPath.substring(pos + 1, posSlash));
                                } else {
                                    tmpMediaItem.setParentPath("/");
                                }
                                tmpMediaItem.setRepository(repoName);
                                Objects.requireNonNull(context);
                                new Path(link);
                                // Only the first collected link is rewritten, so link tags must
                                // come before repositoryPath inside the element for this step to
                                // have any effect. Its rel, type and width are kept; only the path
                                // changes.
                                if (!tmpLinkList.isEmpty()) {
                                    Link link1 = tmpLinkList.get(0);
                                    // The link is empty only when the repositoryPath text itself
                                    // is empty. The path is then derived from the first link by
                                    // swapping a playlist/<word>/content segment for
                                    // repository/<repoName>/file and /dv/ext/user/ for
                                    // /dv/api/user/.
                                    if (link.isEmpty()) {
                                        link = link1.getPath().replaceAll("(playlist/\\w+/content)", "repository/" +
                                                repoName + "/file").replace("/dv/ext/user/", "/dv/api/user/");
                                    }
                                    Link updateLink = new Link(link, link1.getRel(), link1.getContentType(), link1.getWidth());
                                    tmpLinkList.set(0, updateLink);
                                }
                            }
                            if (name.equalsIgnoreCase("size")) {
                                // Size text that is not a plain decimal long throws a
                                // NumberFormatException out of parsePlaylist, after the finally
                                // block closes the stream.
                                tmpMediaItem.setSize(Long.parseLong(myParser.nextText()));
                            }
                            if (name.equalsIgnoreCase("order")) {
                                context.lookupCode(myParser.nextText());
                            }
                            if (name.equalsIgnoreCase("extension")) {
                                tmpMediaItem.setExtension(myParser.nextText());
                            }
                            if (name.equalsIgnoreCase("title")) {
                                tmpMediaItem.setTitle(myParser.nextText());
                            }
                            if (name.equalsIgnoreCase("artist")) {
                                tmpMediaItem.setArtist(myParser.nextText());
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = myParser.getName();
                    // Only the end of playlistElement finishes an item. Links are handed over only
                    // when ownerId is set, matching the condition under which they were collected.
                    if (name.equalsIgnoreCase("playlistElement") && tmpMediaItem != null) {
                        if (!isOwnerIdEmpty()) {
                            tmpMediaItem.setLinks(tmpLinkList);
                            tmpLinkList = new ArrayList<Link>();
                        }
                        tmpMediaItem.setAttributes(tmpFileAttributeMap);
                        tmpFileAttributeMap = new HashMap<String,String>();
                        tmpMediaItemList.add(tmpMediaItem);
                        tmpMediaItem = null;
                    }
                    break;
            }
            eventType = myParser.next();
            // The item list is attached only once the next event is END_DOCUMENT, so items appear
            // on the result only after the whole document has been read.
            if (XmlPullParser.END_DOCUMENT == eventType) {
                playlistResult.setItems(tmpMediaItemList);
            }
        }
        } finally {
            // Runs whether parsing succeeds or throws.
            closeStream();
        }
        return playlistResult;
    }
}
