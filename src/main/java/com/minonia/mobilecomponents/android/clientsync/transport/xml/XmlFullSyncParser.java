/*
 * Streams a full-sync XML response through an XML pull parser and builds a Commands object of
 * delete, storeFile, storeFolder and storeAttributes entries. One current command, cmd, is created
 * on its start tag, filled in by the child tags that follow, and appended to the matching list on
 * its end tag. Author children collect in tmpUserDetails until the author end tag attaches them to
 * cmd. After each append, flushCommands hands the lists to the callback once their combined size
 * reaches batchSize, and clears them only on PROCESSED. A CANCELED result ends the loop, and
 * close() runs in a finally block on every exit.
 */
package com.minonia.mobilecomponents.android.clientsync.transport.xml;

import android.text.TextUtils;
import android.util.Xml;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.Command;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.Commands;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.Delete;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.StoreAttribute;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.StoreFile;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.StoreFolder;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.UserDetails;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

import kotlin.Pair;

import app.io2.StreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Input stream, logger and converter come from StreamReader through getInputStream, getLog and
 * getConverter; each instance parses the one stream it was built with.
 */
public class XmlFullSyncParser extends StreamReader {

    /**
     * Lets the caller consume commands in batches while parsing continues, so the returned
     * Commands need not hold the whole document.
     */
    public interface ProcessCommandsCallback {

        enum Result {
            /**
             * Returned by flushCommands when the callback was not called. If the callback itself
             * returns it, the lists are kept and the next append calls it again with one more
             * command.
             */
            IGNORED,

            /**
             * Tells the parser the batch was consumed, so the parser clears all four lists.
             */
            PROCESSED,

            /**
             * Stops the parse loop; the lists are not cleared, so the returned Commands still hold
             * the last batch.
             */
            CANCELED
        }

        /**
         * Called by the parser with each batch of parsed commands.
         *
         * @param batch batch of commands parsed from full sync results XML.
         *
         * @return {@linkplain Result Result}
         */
        Result process(Commands batch);
    }

    /**
     * May be null, in which case nothing is handed off and every command stays in the returned
     * Commands.
     */
    private final ProcessCommandsCallback callback;

    /**
     * Combined list size that triggers a callback; -1 turns batching off. With 0, every flush call
     * reaches the callback, even with empty lists.
     */
    private final int batchSize;

    public XmlFullSyncParser(
            DateConverter converter, Logger log,
            InputStream is, int batchSize, ProcessCommandsCallback callback) {
        super(converter, log, is);
        this.batchSize = batchSize;
        this.callback = callback;
    }

    // Hands the collected commands to the callback once the batch size is reached.
    private ProcessCommandsCallback.Result flushCommands(Commands commands) {
        // Example: with batchSize 100 and 60 deletes, 30 files, 9 folders and 0 attributes, the
        // next append makes the sum 100 and the callback is called.
        if (callback != null && -1 != batchSize) {
            int size = commands.getDeleteList().size()
                    + commands.getStoreFileList().size()
                    + commands.getStoreFolderList().size()
                    + commands.getStoreAttributesList().size();
            if (size >= batchSize) {
                ProcessCommandsCallback.Result result = callback.process(commands);
                // Any result other than PROCESSED leaves the lists as they are, so they keep
                // growing and are offered again on the next append.
                if (ProcessCommandsCallback.Result.PROCESSED == result) {
                    commands.getDeleteList().clear();
                    commands.getStoreFileList().clear();
                    commands.getStoreFolderList().clear();
                    commands.getStoreAttributesList().clear();
                }
                return result;
            }
        }
        return ProcessCommandsCallback.Result.IGNORED;
    }

    /**
     * Parses the given InputStream to Commands Object.
     *
     * @throws IOException            Input/Output Exception
     * @throws XmlPullParserException Serialization Exception
     */
    public Commands parseCommands() throws IOException, XmlPullParserException {
        // The try covers the whole parse so close() runs after a return or a thrown parse error.
        try {
        // Create a new instance of the pull parser
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser detect the encoding from the document itself.
        parser.setInput(getInputStream(), null);
        int eventType = parser.getEventType();
        Commands commands = new Commands();
        boolean canceled = false;
        UserDetails tmpUserDetails = null;
        // Current command; it lives across its child tags and is reset to null only on the end tag
        // of a command element.
        Command cmd = null;
        // The loop reads one more event after a cancel but handles nothing further.
        for (; eventType != XmlPullParser.END_DOCUMENT && !canceled; eventType = parser.next()) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Tag names match case-insensitively, so "StoreFile" and "storefile" are
                    // treated alike.
                    if (name.equalsIgnoreCase("delete")) {
                        cmd = new Delete();
                        ((Delete) cmd).setPath(parser.getAttributeValue(null, "path"));
                    } else if (name.equalsIgnoreCase("storeFile")) {
                        cmd = new StoreFile();
                        ((StoreFile) cmd).setPath(parser.getAttributeValue(null, "path"));
                    } else if (name.equalsIgnoreCase("storeFolder")) {
                        cmd = new StoreFolder();
                        ((StoreFolder) cmd).setPath(parser.getAttributeValue(null, "path"));
                    } else if (name.equalsIgnoreCase("author")) {
                        // Author child tags (lcid, phone, email, names) are recorded only while
                        // this object exists, that is, between the author start and end tags.
                        tmpUserDetails = new UserDetails();
                    } else if (name.equalsIgnoreCase("systemAttribute")) {
                        // add a new system attribute to the store folder
                        if (cmd != null) {
                            ((StoreFolder) cmd).getStoreSysAttrMap()
                                    .put(parser.getAttributeValue(null, "name"), parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase("clientAttribute")) {
                        // add a new client attribute to the store folder
                        if (cmd != null) {
                            ((StoreFolder) cmd).getStoreClientAttrMap()
                                    .put(parser.getAttributeValue(null, "name"), parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase("size")) {
                        // Size is applied only to a StoreFile. Text such as "12a" raises
                        // NumberFormatException, is turned into a ParseException, and is logged;
                        // the size stays unset and parsing goes on.
                        try {
                            if (cmd != null && cmd instanceof StoreFile) {
                                String sizeText = parser.nextText();
                                long size;
                                try {
                                    size = Long.valueOf(sizeText);
                                } catch (NumberFormatException e) {
                                    throw new ParseException(e.getMessage(), 0);
                                }
                                ((StoreFile) cmd).setSize(size);
                            }
                        } catch (ParseException e) {
                            getLog().error("XmlFullSyncParser", "Can't parse size value", e, new Object[0]);
                        }
                    } else if (name.equalsIgnoreCase("versionCreated")) {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the loop's next() moves past that element.
                        if (cmd != null) {
                            ((StoreFolder) cmd).setVersionCreatedString(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase("commentsUpdated")) {
                        if (cmd != null) {
                            ((StoreFile) cmd).setCommentsUpdatedString(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase("commentCount")) {
                        // Numeric text goes through the shared converter rather than Long.valueOf,
                        // so its handling of bad text is the converter's.
                        if (cmd != null) {
                            ((StoreFile) cmd).setCommentCount(getConverter().parseInt(parser.nextText()));
                        }
                    } else if (name.equalsIgnoreCase("version")) {
                        if (cmd != null) {
                            ((StoreFile) cmd).setVersion(getConverter().parseInt(parser.nextText()));
                        }
                    } else if (name.equalsIgnoreCase("fromVersion")) {
                        if (cmd != null) {
                            ((StoreFile) cmd)
                                    .setFromVersion(getConverter().parseInt(parser.nextText()));
                        }
                    } else if (name.equalsIgnoreCase("lcid") && tmpUserDetails != null) {
                        // When no author is open, these tags fail their condition, match no later
                        // branch and are ignored.
                        tmpUserDetails.setLcid(parser.nextText());
                    } else if (name.equalsIgnoreCase("phone") && tmpUserDetails != null) {
                        tmpUserDetails.setPhone(parser.nextText());
                    } else if (name.equalsIgnoreCase("email") && tmpUserDetails != null) {
                        tmpUserDetails.setEmail(parser.nextText());
                    } else if (name.equalsIgnoreCase("firstName") && tmpUserDetails != null) {
                        tmpUserDetails.setFirstName(parser.nextText());
                    } else if (name.equalsIgnoreCase("lastName") && tmpUserDetails != null) {
                        tmpUserDetails.setLastName(parser.nextText());
                    } else if (name.equalsIgnoreCase("uri")) {
                        ((StoreFolder) cmd).setUri(parser.nextText());
                    } else if (name.equalsIgnoreCase("checksum")) {
                        ((StoreFile) cmd).setChecksum(parser.nextText());
                    } else if (name.equalsIgnoreCase("contentToken")) {
                        // set the file content token
                        ((StoreFile) cmd).setContentToken(parser.nextText());
                    } else if (name.equalsIgnoreCase("nodeId")) {
                        // The type check makes nodeId apply only to a file, leaving other commands
                        // untouched.
                        if (cmd instanceof StoreFile) {
                            // set the node Id
                            ((StoreFile) cmd).setNodeId(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase("storeAttributes")) {
                        // Attributes are read while the parser is still on the start tag, before
                        // nextText moves it to the end tag.
                        String attrName = parser.getAttributeValue(null, "name");
                        String attrPath = parser.getAttributeValue(null, "path");
                        String attrValue = parser.nextText();
                        Pair<String, String> attribute = null;
                        // An attribute with a null or empty name is dropped; a missing value
                        // becomes the empty string, e.g. name="color" with no text gives ("color",
                        // "").
                        if (attrName != null && !TextUtils.isEmpty(attrName)) {
                            if (attrValue == null) {
                                attrValue = "";
                            }
                            attribute = new Pair<>(attrName, attrValue);
                        }
                        // nextText() has consumed the end tag, so the attribute is listed here; cmd (an
                        // enclosing storeFile) is left as it is.
                        if (attribute != null) {
                            StoreAttribute storeAttribute = new StoreAttribute(attribute);
                            storeAttribute.setPath(attrPath);
                            commands.getStoreAttributesList().add(storeAttribute);
                            // A cancel here stops the loop even though cmd may still be an open
                            // storeFile.
                            if (ProcessCommandsCallback.Result.CANCELED == flushCommands(commands)) {
                                canceled = true;
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // Each command end tag appends cmd, offers the lists to the callback, then
                    // clears cmd so later stray child tags fail their null checks.
                    if (name.equalsIgnoreCase("delete")) {
                        if (cmd != null) {
                            commands.getDeleteList().add((Delete) cmd);
                            ProcessCommandsCallback.Result result = flushCommands(commands);
                            if (ProcessCommandsCallback.Result.CANCELED == result) {
                                canceled = true;
                            }
                            cmd = null;
                        }
                    } else if (name.equalsIgnoreCase("storeFile")) {
                        if (cmd != null) {
                            commands.getStoreFileList().add((StoreFile) cmd);
                            ProcessCommandsCallback.Result result = flushCommands(commands);
                            if (ProcessCommandsCallback.Result.CANCELED == result) {
                                canceled = true;
                            }
                            cmd = null;
                        }
                    } else if (name.equalsIgnoreCase("storeFolder")) {
                        if (cmd != null) {
                            commands.getStoreFolderList().add((StoreFolder) cmd);
                            ProcessCommandsCallback.Result result = flushCommands(commands);
                            if (ProcessCommandsCallback.Result.CANCELED == result) {
                                canceled = true;
                            }
                            cmd = null;
                        }
                    } else if (name.equalsIgnoreCase("author")) {
                        // The collected author details are attached only when a command is open;
                        // otherwise tmpUserDetails stays set.
                        if (cmd != null && tmpUserDetails != null) {
                            ((StoreFolder) cmd).setAuthor(tmpUserDetails);
                            tmpUserDetails = null;
                        }
                    } else if (name.equalsIgnoreCase("storeAttributes")) {
                        if (cmd != null) {
                            commands.getStoreAttributesList().add((StoreAttribute) cmd);
                            ProcessCommandsCallback.Result result = flushCommands(commands);
                            if (ProcessCommandsCallback.Result.CANCELED == result) {
                                canceled = true;
                            }
                            cmd = null;
                        }
                    }
                    break;
                default:
            }
        }
        // After a cancel the callback is not called again. Otherwise the final flush gives the
        // remainder to the callback only if it reaches batchSize, and its result is ignored.
        if (!canceled) {
            flushCommands(commands);
        }
        // Holds whatever was not handed off and cleared: every command when the callback is null
        // or batchSize is -1.
        return commands;
        } finally {
            // The stream is closed on normal completion and when a parse error is thrown.
            close();
        }
    }
}
