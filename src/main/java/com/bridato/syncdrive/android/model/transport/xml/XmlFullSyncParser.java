/*
 * Turns a sync XML stream into a Commands container of delete, store-file and store-folder
 * entries. A pull parser reads the stream; each command takes its path from an attribute and its
 * other fields from the text of child elements. A command is added to its list when its closing
 * tag arrives, and dispatchCommands then passes the batch to the callback once the combined count
 * reaches maxCommands. A PROCESSED result empties the lists, and CANCELED stops the loop. Whatever
 * remains is returned, and StreamUtil.close is called on the stream whether parsing finishes or
 * throws.
 */
package com.bridato.syncdrive.android.model.transport.xml;

import android.util.Xml;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.StreamUtil;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.Command;
import com.bridato.syncdrive.android.network.model.dv.sync.Commands;
import com.bridato.syncdrive.android.network.model.dv.sync.Delete;
import com.bridato.syncdrive.android.network.model.dv.sync.StoreFile;
import com.bridato.syncdrive.android.network.model.dv.sync.StoreFolder;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.UserDetails;
import com.minonia.android.util.Logger;

import java.io.InputStream;
import java.text.ParseException;

import lombok.SneakyThrows;

import org.xmlpull.v1.XmlPullParser;

public class XmlFullSyncParser extends AbstractXmlParser {

    /**
     * May be null; then no batch is handed out, and parse returns every command in one Commands
     * object.
     */
    private final ProcessCommandsCallback callback;

    /**
     * Batch threshold on the combined list sizes; -1 turns batching off, just as a null callback
     * does.
     */
    private final int maxCommands;

    public XmlFullSyncParser(DateAndUrlConverter dateFormatter, Logger logger, InputStream input, int maxCommands, ProcessCommandsCallback callback) {
        super(dateFormatter, logger, input);
        this.maxCommands = maxCommands;
        this.callback = callback;
    }

    
    /**
     * Receives batches of commands during parsing.
     */
    public interface ProcessCommandsCallback {

        enum Result {
            /**
             * Returned by dispatchCommands when the callback was not called. A callback that
             * returns it keeps the lists filled, so it is offered the same, larger batch at the
             * next closing command tag.
             */
            IGNORED,

            PROCESSED,

            /**
             * Makes parse stop reading events at once and skip the final dispatch.
             */
            CANCELED;
        }

        /**
         * Called for processing the commands. When PROCESSED is returned, the entries are emptied afterwards.
         * 
         * @param commands the commands collected so far
         * @return if the data has been consumed or not (in case of canceled, the processing will stop as soon as possible)
         */
        Result process(Commands commands);
    }

    /**
     * Hands the collected commands to the callback once their count reaches the configured maximum.
     * 
     * @param commands the commands collected so far
     * @return the callback's result, or IGNORED if the callback was not called
     */
    private ProcessCommandsCallback.Result dispatchCommands(Commands commands) {
        if (callback != null && -1 != maxCommands) {
            // For example, 40 deletes, 50 files and 10 folders with maxCommands 100 sum to 100, so
            // the callback runs.
            if ((commands.getDeleteList().size() + commands.getStoreFileList().size() + commands.getStoreFolderList().size()) >= maxCommands) {
                ProcessCommandsCallback.Result result = callback.process(commands);
                // Lists are cleared only on PROCESSED; any other result keeps them, so the count
                // stays at or above the threshold.
                if (ProcessCommandsCallback.Result.PROCESSED == result) {
                    commands.getDeleteList().clear();
                    commands.getStoreFileList().clear();
                    commands.getStoreFolderList().clear();
                }
                return result;
            }
        }
        return ProcessCommandsCallback.Result.IGNORED;
    }

    /**
     * Lets the parser's checked exceptions propagate without being declared.
     */
    @SneakyThrows
    public Commands parse() {
        try {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take the encoding from the document itself.
        parser.setInput(inputStream, null);
        int eventType = parser.getEventType();
        Commands commands = new Commands();
        // Command whose element is open; child elements write into it, and it is cleared when that
        // element closes.
        Command cmd = null;
        // Collects contact details between author tags until the author element closes.
        UserDetails user = null;
        boolean done = false;
        while (XmlPullParser.END_DOCUMENT != eventType && !done) {
            String name = null;
            switch (eventType) {
            case XmlPullParser.START_TAG:
                name = parser.getName();
                // Tag names are matched without regard to case.
                if (name.equalsIgnoreCase("delete")) {
                    cmd = new Delete();
                    // If the path attribute is absent, the path is set to null.
                    cmd.setPath(parser.getAttributeValue(null, "path"));
                } else if (name.equalsIgnoreCase("storeFile")) {
                    cmd = new StoreFile();
                    cmd.setPath(parser.getAttributeValue(null, "path"));
                } else if (name.equalsIgnoreCase("storeFolder")) {
                    cmd = new StoreFolder();
                    cmd.setPath(parser.getAttributeValue(null, "path"));
                } else if (name.equalsIgnoreCase("author")) {
                    user = new UserDetails();
                } else if (name.equalsIgnoreCase("systemAttribute")) {
                    // Text-reading branches call nextText, which moves the parser to the element's
                    // end tag, so the loop never sees an END_TAG event for these child elements.
                    if (cmd != null) {
                        ((StoreFolder) cmd).getStoreSysAttrMap().put(parser.getAttributeValue(null, "name"),
                                parser.nextText());
                    }
                } else if (name.equalsIgnoreCase("clientAttribute")) {
                    if (cmd != null) {
                        ((StoreFolder) cmd).getStoreClientAttrMap().put(parser.getAttributeValue(null, "name"),
                                parser.nextText());
                    }
                } else if (name.equalsIgnoreCase("size")) {
                    // Size is set only on a StoreFile; a value that cannot be parsed is logged and
                    // the size stays unset.
                    try {
                        if (cmd != null && cmd instanceof StoreFile) {
                            Long size = dateFormatter.parseLong(parser.nextText());
                            ((StoreFile) cmd).setSize(size);
                        }
                    } catch (ParseException e) {
                        logger.e("XmlFullSyncParser", "Can't parse size value", e);
                    }
                } else if (name.equalsIgnoreCase("versionCreated")) {
                    if (cmd != null) {
                        ((StoreFolder) cmd).setVersionCreatedString(parser.nextText());
                    }
                } else if (name.equalsIgnoreCase("commentsUpdated")) {
                    if (cmd != null) {
                        ((StoreFile) cmd).setCommentsUpdatedString(parser.nextText());
                    }
                } else if (name.equalsIgnoreCase("commentCount")) {
                    if (cmd != null) {
                        ((StoreFile) cmd).setCommentCount(dateFormatter.parseInt(parser.nextText()));
                    }
                } else if (name.equalsIgnoreCase("version")) {
                    if (cmd != null) {
                        ((StoreFile) cmd).setVersion(dateFormatter.parseInt(parser.nextText()));
                    }
                } else if (name.equalsIgnoreCase("fromVersion")) {
                    if (cmd != null) {
                        ((StoreFile) cmd).setFromVersion(dateFormatter.parseInt(parser.nextText()));
                    }
                } else if (name.equalsIgnoreCase("lcid") && user != null) {
                    // Contact fields are read only while an author element is open. Outside one,
                    // no branch matches and the element is skipped.
                    user.setLcid(parser.nextText());
                } else if (name.equalsIgnoreCase("phone") && user != null) {
                    user.setPhone(parser.nextText());
                } else if (name.equalsIgnoreCase("email") && user != null) {
                    user.setEmail(parser.nextText());
                } else if (name.equalsIgnoreCase("firstName") && user != null) {
                    user.setFirstName(parser.nextText());
                } else if (name.equalsIgnoreCase("lastName") && user != null) {
                    user.setLastName(parser.nextText());
                } else if (name.equalsIgnoreCase("uri")) {
                    ((StoreFolder) cmd).setUri(parser.nextText());
                } else if (name.equalsIgnoreCase("checksum")) {
                    ((StoreFile) cmd).setChecksum(parser.nextText());
                } else if (name.equalsIgnoreCase("contentToken")) {
                    ((StoreFile) cmd).setContentToken(parser.nextText());
                }
                break;
            case XmlPullParser.END_TAG:
                name = parser.getName();
                if (name.equalsIgnoreCase("delete")) {
                    // A closing command tag with no open command is ignored.
                    if (cmd == null) {
                        break;
                    } else {
                        // The entry is added first, so the dispatch count includes it.
                        commands.getDeleteList().add((Delete) cmd);
                        if (ProcessCommandsCallback.Result.CANCELED == dispatchCommands(commands)) {
                            // Ends the loop before the next event is read.
                            done = true;
                        }
                    }
                } else if (name.equalsIgnoreCase("storeFile")) {
                    if (cmd == null) {
                        break;
                    } else {
                        commands.getStoreFileList().add((StoreFile) cmd);
                        if (ProcessCommandsCallback.Result.CANCELED == dispatchCommands(commands)) {
                            done = true;
                        }
                    }
                } else if (name.equalsIgnoreCase("storeFolder")) {
                    if (cmd == null) {
                        break;
                    } else {
                        commands.getStoreFolderList().add((StoreFolder) cmd);
                        if (ProcessCommandsCallback.Result.CANCELED == dispatchCommands(commands)) {
                            done = true;
                        }
                    }
                } else if (name.equalsIgnoreCase("author") && cmd != null && user != null) {
                    ((StoreFolder) cmd).setAuthor(user);
                    // Clearing user keeps details from leaking into the next author. The break
                    // skips cmd = null, so the command stays open after the author closes.
                    user = null;
                    break;
                } else {
                    // Any other closing tag leaves the current command open.
                    break;
                }
                // Reached only after a command's closing tag, so the following children cannot
                // modify the stored command.
                cmd = null;
                break;
            }
            // Moves to the next event; the loop ends at END_DOCUMENT.
            eventType = parser.next();
        }
        if (!done) {
            // This dispatch also fires only at the threshold. With maxCommands 100 and 250
            // commands all PROCESSED, the callback gets 100 and 100, and the last 50 are returned.
            dispatchCommands(commands);
        }
        // Holds the commands the callback did not consume, or everything if batching is off.
        return commands;
        } finally {
            // The stream is closed on normal completion and when a parse error is thrown.
            StreamUtil.close(inputStream);
        }
    }
}
