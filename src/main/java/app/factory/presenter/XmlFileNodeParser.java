/*
 * Reads file entries into FileNode objects, from either its own stream or a pull parser already
 * positioned inside a larger document. parseFileNodes takes the parser from getParser and starts a
 * node at each file start tag. It fills the node from the child tags, adds it at the file end tag,
 * and loops until END_DOCUMENT. Any failure closes the stream and is rethrown; exceptions other
 * than IOException and XmlPullParserException are wrapped as an XmlPullParserException carrying
 * only the message.
 */
package app.factory.presenter;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@AutoFactory(allowSubclasses = true)
public class XmlFileNodeParser extends XmlParserBase {

    public XmlFileNodeParser(
            @Provided DateAndUrlConverter context,
            @Provided Logger logger,
            InputStream stream) {
        super(context, logger, stream);
    }

    /**
     * Used when an outer parser hands over mid-document; no stream is stored, so closeStream in
     * this class has no stream to close.
     */
    public XmlFileNodeParser(
            @Provided DateAndUrlConverter context,
            @Provided Logger logger,
            XmlPullParser parser) {
        super(context, logger, parser);
    }

    public ArrayList<FileNode> parseFileNodes() throws IOException, XmlPullParserException {
        // Receives each node when its file element closes, in document order.
        final ArrayList<FileNode> list = new ArrayList<>();
        final XmlPullParser myParser = getParser();
        // With a handed-over parser, reading starts at its current event, for example the files
        // start tag, not at START_DOCUMENT.
        int eventType = myParser.getEventType();
        FileNode fileNode = null;
        while (XmlPullParser.END_DOCUMENT != eventType) {
            try {
                try {
                    String name;
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            name = myParser.getName();
                            if (name.equalsIgnoreCase("searchResults")) {
                                final String count = myParser.getAttributeValue(null, "totalCount");
                                context.lookupCode(count);
                            }
                            // A nested or repeated file start tag replaces the node in progress,
                            // dropping the earlier one.
                            if (name.equalsIgnoreCase("file")) {
                                fileNode = new FileNode();
                                break;
                            } else {
                                if (fileNode == null) {
                                    break;
                                }
                                // Text is read with nextText, which leaves the parser on the
                                // element's end tag, and the following next skips it. So only end
                                // tags of elements not read this way, such as file, reach the
                                // END_TAG case.
                                if (name.equalsIgnoreCase("name")) {
                                    final String fileName = myParser.nextText();
                                    fileNode.setName(fileName);
                                }
                                if (name.equalsIgnoreCase("repository")) {
                                    final String repository = myParser.nextText();
                                    fileNode.setRepository(repository);
                                }
                                if (name.equalsIgnoreCase("parentPath")) {
                                    final String path = myParser.nextText();
                                    Objects.requireNonNull(context);
                                    fileNode.setParentPath(new Path(path));
                                }
                                // Size text that parseLongSafe rejects is logged and leaves the
                                // size unset, while the rest of the node is still read.
                                if (name.equalsIgnoreCase("size")) {
                                    final String tmp = myParser.nextText();
                                    try {
                                        fileNode.setSize(context.parseLongSafe(tmp));
                                    } catch (ParseException e) {
                                        logger.e("e", "Failed to parse", e);
                                    }
                                }
                                if (name.equalsIgnoreCase("versionCreated")) {
                                    try {
                                        final String dt = myParser.nextText();
                                        fileNode.setLastModified(context.stringToDate(dt));
                                    } catch (Exception e) {
                                        // a ParseException from the date conversion falls back to the current date
                                        if (!(e instanceof ParseException)) {
                                            throw e;
                                        }
                                        fileNode.setLastModified(new Date());
                                    }
                                }
                                // The name attribute selects the field case-insensitively, and
                                // unrecognised names are ignored. A missing name attribute makes
                                // equalsIgnoreCase throw, and that exception ends up wrapped as an
                                // XmlPullParserException.
                                if (name.equalsIgnoreCase("systemAttribute")) {
                                    final String attrName =
                                            myParser.getAttributeValue(null, "name");
                                    if (attrName.equalsIgnoreCase("Timeline-Date")) {
                                        // Unlike versionCreated, this has no fallback date. An
                                        // exception from stringToDate leaves parseFileNodes,
                                        // wrapped unless it is an IOException or
                                        // XmlPullParserException.
                                        fileNode.setTimelineDate(context.stringToDate(myParser.nextText()));
                                    } else if (attrName.equalsIgnoreCase("Mime-Type")) {
                                        fileNode.setMimeType(myParser.nextText());
                                    } else if (attrName.equalsIgnoreCase("Favorite")) {
                                        // Boolean.parseBoolean gives true only for the text true
                                        // in any letter case; anything else, including empty text,
                                        // gives false.
                                        fileNode.setFavorite(Boolean.parseBoolean(myParser.nextText()));
                                    } else if (attrName.equalsIgnoreCase("Album")) {
                                        fileNode.setAlbum(myParser.nextText());
                                    } else if (attrName.equalsIgnoreCase("Artist")) {
                                        fileNode.setArtist(myParser.nextText());
                                    } else if (attrName.equalsIgnoreCase("Duration")) {
                                        fileNode.setDuration(myParser.nextText());
                                    } else if (attrName.equalsIgnoreCase("Genre")) {
                                        fileNode.setGenre(myParser.nextText());
                                    } else if (attrName.equalsIgnoreCase("Width")) {
                                        fileNode.setWidth(myParser.nextText());
                                    } else if (attrName.equalsIgnoreCase("Height")) {
                                        fileNode.setHeight(myParser.nextText());
                                    } else if (attrName.equalsIgnoreCase("Title")) {
                                        fileNode.setTitle(myParser.nextText());
                                    } else if (attrName.equalsIgnoreCase("Track")) {
                                        fileNode.setTrack(myParser.nextText());
                                    }
                                }
                                if (name.equalsIgnoreCase("fileAttribute")) {
                                    final String value = myParser.getAttributeValue(null, "name");
                                    if (value.equalsIgnoreCase("ContentPermissions")) {
                                        fileNode.setContentPermissions(myParser.nextText());
                                    } else if (value.equalsIgnoreCase("ContentPermissionsDetail")) {
                                        fileNode.setContentPermissionsDetail(myParser.nextText());
                                    } else if (value.equalsIgnoreCase("Width")) {
                                        fileNode.setWidth(myParser.nextText());
                                    } else if (value.equalsIgnoreCase("Height")) {
                                        fileNode.setHeight(myParser.nextText());
                                    }
                                }
                                if (name.equalsIgnoreCase("checksum")) {
                                    final String checksum = myParser.nextText();
                                    fileNode.setChecksum(checksum);
                                }
                                if (name.equalsIgnoreCase("contentToken")) {
                                    final String contentToken = myParser.nextText();
                                    fileNode.setContentToken(contentToken);
                                }
                                if (name.equalsIgnoreCase("extension")) {
                                    final String extension = myParser.nextText();
                                    fileNode.setExtension(extension);
                                }
                                break;
                            }
                        // Every branch of the START_TAG case ends in break, so nothing falls
                        // through to here.
                        case XmlPullParser.END_TAG:
                            name = myParser.getName();
                            // fileNode is reset after it is added, so tags that come later
                            // outside any file element are ignored.
                            if (name.equalsIgnoreCase("file")) {
                                if (fileNode != null) {
                                    list.add(fileNode);
                                }
                                fileNode = null;
                                break;
                            } else {
                                break;
                            }
                        default:
                    }
                    eventType = myParser.next();
                } catch (IOException | XmlPullParserException e) {
                    throw e;
                } catch (Exception e) {
                    throw new XmlPullParserException(e.getMessage());
                }
            } catch (Throwable e) {
                closeStream();
                throw e;
            }
        }
        // Reached when the loop sees END_DOCUMENT; for a handed-over parser, this means the outer
        // document has been read to its end.
        closeStream();
        return list;
    }
}
