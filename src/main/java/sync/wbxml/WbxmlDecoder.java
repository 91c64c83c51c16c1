/*
 * Turns a WBXML device-information document into a tree of objects under a DevInfoElement supplied
 * by the caller. decodeBytes runs WbXmlParser, which calls back through the SyncTransport methods;
 * these map token codes to tags and feed startTag, handleText and endTag. Those three keep a frame
 * stack: the root frame holds the device element, data store frames hold SyncRequest2 objects, and
 * item frames hold ItemChange objects whose nested block tags go to a ParamParser. Child objects
 * gather in a frame's children list and become arrays when the frame ends, while depth tells
 * handleText which field the next text fills.
 */
package sync.wbxml;

import com.minonia.android.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;

public class WbxmlDecoder extends NodeStackBase implements SyncTransport
{
    /**
     * Created at each item start and set back to null at its end, so it is non-null only while an
     * item is open.
     */
    protected ParamParser paramParser;
    protected DevInfoElement rootNode;
    /**
     * Collects sync type texts between the start and end of tag 91; null outside that span.
     */
    protected ArrayList<String> textValues;
    /**
     * Property names and keyword strings gathered while a filter is open.
     */
    protected StringLists stringLists;

    private static class StringLists
    {
        public  ArrayList<String> names;
        public  ArrayList<String> strings;

        public StringLists()
        {
            this.strings = new ArrayList<String>();
            this.names = new ArrayList<String>();
        }
    }


    /**
     * rootNode is filled in place, so the caller keeps the reference and reads the results from it
     * after decodeBytes.
     */
    public WbxmlDecoder(Logger sink, DevInfoElement rootNode)
    {
        super(sink);
        this.rootNode = rootNode;
    }


    public void decodeBytes(byte[] bytes, int len)
    {
        // A new parser is created for each call, uses the device-info code book and calls back
        // into this object.
        WbXmlParser parser = new WbXmlParser(this.sink, this, SyncMlCodes.devInfCodeBook);

        try
        {
            parser.parse2(bytes, len);
        }
        catch (IOException ioe)
        {
            // Parse errors are logged, not thrown, so rootNode may hold a partial result.
            this.sink.error("NabCoreServices", "SYNC - processData: exception", ioe);
        }
    }


    public void startTag(int tag)
    {
        switch (tag)
        {
            case 70: // device info root
                // The root frame wraps the caller's object and is not pushed itself; later frames
                // push it and pop back to it.
                this.top = new NodeStackBase.Frame(this.rootNode, tag);
                break;

            case 67: // data store
                {
                    // The parent frame is saved, and the new data store joins its children, which
                    // endTag 70 turns into dataStores.
                    this.frameStack.push(this.top);
                    NodeStackBase.Frame prev = this.top;
                    this.top = new NodeStackBase.Frame(new SyncRequest2(), tag);
                    prev.children.add(this.top.value);
                    break;
                }

            case 118:
            {
                if (this.top != null)
                {
                    // The flag is set only if the open frame's value class is SyncRequest2 or a
                    // supertype of it; otherwise the tag is ignored. The same check guards the
                    // other flag tags below against their own classes.
                    if (this.top.value.getClass().isAssignableFrom(SyncRequest2.class))
                    {
                        ((SyncRequest2) this.top.value).hierarchicalSync = true;
                    }
                }
                break;
            }

            case 65: // item, its content goes to a nested parameter parser
                // Like a data store, the item joins its parent's children; a fresh ParamParser
                // receives the item's nested block tags.
                this.frameStack.push(this.top);
                NodeStackBase.Frame prev = this.top;
                this.top = new NodeStackBase.Frame(new ItemChange(), tag);
                prev.children.add(this.top.value);
                this.paramParser = new ParamParser(this.sink);
                break;

            case 91:
                // Text under tag 92 inside a data store is collected into this list until tag 91
                // ends.
                this.textValues = new ArrayList<String>();
                break;

            case 86:
            case 94:
            case 114:
                {
                    // These three tags share one frame type; endTag tells them apart by the
                    // frame's own tag.
                    this.frameStack.push(this.top);
                    this.top = new NodeStackBase.Frame(new NamedRef(), tag);
                    break;
                }

            case 103:
                break;

            case 104:
                if (this.top != null)
                {
                    if (this.top.value.getClass().isAssignableFrom(DevInfoElement.class))
                    {
                        ((DevInfoElement) this.top.value).supportLargeObjects = true;
                    }
                }
                break;

            case 105:
                if (this.top != null)
                {
                    if (this.top.value.getClass().isAssignableFrom(DevInfoElement.class))
                    {
                        ((DevInfoElement) this.top.value).supportNumberOfChanges = true;
                    }
                }
                break;

            case 117:
            {
                if (this.top != null)
                {
                    if (this.top.value.getClass().isAssignableFrom(ItemChange.class))
                    {
                        ((ItemChange) this.top.value).fieldLevel = true;
                    }
                }
                break;
            }

            case 115: // filter
                // A filter frame with its own string lists; text under it is routed into these
                // lists by depth.
                this.frameStack.push(this.top);
                this.top = new NodeStackBase.Frame(new FilterSpec(), tag);
                this.stringLists = new StringLists();
                break;

            case 241:
            {
                if (this.top != null)
                {
                    if (this.top.value.getClass().isAssignableFrom(ItemChange.class))
                    {
                        ((ItemChange) this.top.value).ignoreErrors = true;
                    }
                }
                break;
            }

            case 87:
            {
                if (this.top != null)
                {
                    if (this.top.value.getClass().isAssignableFrom(EmptyMessage.class))
                    {
                        Objects.requireNonNull((EmptyMessage) this.top.value);
                    }
                }
                break;
            }

            case 264:
            {
                if (this.top != null)
                {
                    if (this.top.value.getClass().isAssignableFrom(ItemChange.class))
                    {
                        ((ItemChange) this.top.value).noTruncate = true;
                    }
                }
                break;
            }

            case 73:
                {
                    // Opens a frame holding an EmptyMessage; endTag 73 pops back to the parent
                    // data store.
                    this.frameStack.push(this.top);
                    this.top = new NodeStackBase.Frame(new EmptyMessage(), tag);
                    break;
                }

            default:
                // Any other tag is passed to the item's ParamParser, but only while the open frame
                // is the item itself.
                if (this.paramParser != null)
                {
                    if  (this.top != null && this.top.tag == 65)
                    {
                        this.paramParser.startTag(tag);
                    }
                }
                break;
        }
        // Every start tag, whether handled or forwarded, becomes the depth for the next text.
        this.depth = tag;
    }


    public void handleText(String text)
    {
        // Text that arrives before the root tag is ignored.
        if (this.top == null) { return; }

        // Fields are picked by depth, so only text directly after a start tag is stored; one tag
        // number can fill different fields under different frames, e.g. 84 fills a filter's names
        // here but a block's name in ParamParser.
        switch (this.top.tag)
        {
            case 70:
                switch (this.depth)
                {
                    case 97:
                        Objects.requireNonNull((DevInfoElement) this.top.value);
                        break;

                    case 69:
                        ((DevInfoElement) this.top.value).deviceId = text;
                        break;

                    case 71:
                        ((DevInfoElement) this.top.value).deviceType = text;
                        break;

                    case 75:
                        ((DevInfoElement) this.top.value).firmwareVersion = text;
                        break;

                    case 77:
                        ((DevInfoElement) this.top.value).manufacturer = text;
                        break;

                    case 81:
                        ((DevInfoElement) this.top.value).model = text;
                        break;

                    case 90:
                        ((DevInfoElement) this.top.value).softwareVersion = text;
                        break;
                }
                break;

            case 65:
                switch (this.depth)
                {
                    case 66:
                        ((ItemChange) this.top.value).contentType = text;
                        break;

                    case 96:
                        ((ItemChange) this.top.value).version = text;
                        break;
                }

                // All item text is also passed on; ParamParser decides by its own depth whether it
                // belongs to a block.
                if (this.paramParser != null)
                {
                    this.paramParser.handleText(text);
                }
                break;

            case 67:
                switch (this.depth)
                {
                    case 92:
                        if (this.textValues != null)
                        {
                            this.textValues.add(text);
                        }
                        break;

                    case 72:
                        ((SyncRequest2) this.top.value).displayName = text;
                        break;

                    case 78:
                        ((SyncRequest2) this.top.value).maxGuidSize = Integer.parseInt(text);
                        break;

                    case 89:
                        ((SyncRequest2) this.top.value).sourceRef = text;
                        break;
                }
                break;

            case 86:
            case 94:
            case 114:
            {
                switch (this.depth) {
                    case 66:
                        ((NamedRef) this.top.value).contentType = text;
                        break;

                    case 96:
                        ((NamedRef) this.top.value).version = text;
                        break;
                }
                break;
            }

            case 115:
                switch (this.depth)
                {
                    case 66:
                        ((FilterSpec) this.top.value).contentType = text;
                        break;

                    case 84:
                            // stringLists is set here because it is created together with the
                            // filter frame at start tag 115.
                            this.stringLists.names.add(text);
                            break;

                    case 96:
                        ((FilterSpec) this.top.value).version = text;
                        break;

                    case 116:
                        this.stringLists.strings.add(text);
                        break;
                }
                break;

            case 73:
                switch (this.depth)
                {
                    case 79:
                    {
                        EmptyMessage message = (EmptyMessage) this.top.value;
                        Integer.parseInt(text);
                        Objects.requireNonNull(message);
                        break;
                    }

                    case 80:
                    {
                        EmptyMessage message = (EmptyMessage) this.top.value;
                        Integer.parseInt(text);
                        Objects.requireNonNull(message);
                        break;
                    }
                }
                break;
        }
        this.depth = 0;
    }


    public void endTag(int tag)
    {
        switch (tag)
        {
            case 70:
                // Data stores gathered under the root become dataStores; the root frame is not
                // popped, so it stays as top.
                if (this.top.children.size() > 0)
                {
                    DevInfoElement dev = ((DevInfoElement) this.top.value);
                    dev.dataStores = new SyncRequest2[this.top.children.size()];
                    this.top.children.toArray(dev.dataStores);
                    this.top.children.clear();
                }
                break;

            case 67:
                // Items collected under this data store become contentCaps, and then the parent
                // frame is restored.
                if (this.top.children.size() > 0)
                {
                    SyncRequest2 dataStore = ((SyncRequest2) this.top.value);
                    dataStore.contentCaps = new ItemChange[this.top.children.size()];
                    this.top.children.toArray(dataStore.contentCaps);
                    this.top.children.clear();
                }
                this.top = this.frameStack.pop();
                break;

            case 91:
                // Each collected text is parsed as an int in order, e.g. "1", "2", "7" give
                // syncTypes {1, 2, 7}; the open frame must hold a SyncRequest2 for the cast.
                if (this.textValues != null)
                {
                    int len = this.textValues.size();
                    if (len > 0)
                    {
                        ((SyncRequest2) this.top.value).syncTypes = new int[this.textValues.size()];
                        for (int ii = 0; ii < len; ii++)
                        {
                            ((SyncRequest2) this.top.value).syncTypes[ii] = Integer.parseInt(this.textValues.get(ii));
                        }
                    }
                    // Cleared so that text under 92 outside this tag is not collected.
                    this.textValues = null;
                }
                break;

            case 65:
                // The item's children are discarded; its properties come from ParamParser instead
                // and stay null if no block was parsed.
                this.top.children.clear();
                ItemChange change = (ItemChange) this.top.value;
                change.properties = this.paramParser.takeBlocks();
                // Setting it to null stops the forwarding of unhandled tags until the next item
                // starts.
                this.paramParser = null;
                this.top = this.frameStack.pop();
                break;

            case 86:
            case 94:
            case 114:
            {
                // The popped parent must hold a SyncRequest2; the ref's own tag chooses which of
                // its fields receives the NamedRef.
                NodeStackBase.Frame frame = this.frameStack.pop();

                switch (this.top.tag)
                {
                    case 86:
                        ((SyncRequest2) frame.value).rxPref = ((NamedRef) this.top.value);
                        this.top = frame;
                        break;

                    case 94:
                        ((SyncRequest2) frame.value).txPref = ((NamedRef) this.top.value);
                        this.top = frame;
                        break;

                    case 114:
                        ((SyncRequest2) frame.value).filterRx = ((NamedRef) this.top.value);
                        this.top = frame;
                        break;
                }
                break;
            }

            case 115:
            {
                NodeStackBase.Frame frame = this.frameStack.pop();
                // Arrays are assigned only for non-empty lists; otherwise keywords or propNames
                // are left unassigned.
                if (this.stringLists.strings.size() > 0)
                {
                    FilterSpec filterSpec = ((FilterSpec) this.top.value);
                    filterSpec.keywords = new String[this.stringLists.strings.size()];
                    this.stringLists.strings.toArray(filterSpec.keywords);
                }

                if (this.stringLists.names.size() > 0)
                {
                    FilterSpec filterSpec = ((FilterSpec) this.top.value);
                    filterSpec.propNames = new String[this.stringLists.names.size()];
                    this.stringLists.names.toArray(filterSpec.propNames);
                }

                ((SyncRequest2) frame.value).filterCaps = ((FilterSpec) this.top.value);
                // filterCaps was already set on the parent above; top returns to the parent and
                // the lists are released.
                this.top = frame;
                this.stringLists = null;
                break;
            }

            case 73:
            {
                // Pops back to the parent frame, which must hold a SyncRequest2 for the cast.
                NodeStackBase.Frame frame = this.frameStack.pop();
                SyncRequest2 dataStore = (SyncRequest2) frame.value;
                EmptyMessage message = (EmptyMessage) this.top.value;
                Objects.requireNonNull(dataStore);
                this.top = frame;
                break;
            }

            default:
                // Closing tags not handled here go to ParamParser under the same condition as in
                // startTag.
                if (this.paramParser != null && this.top != null)
                {
                    if (this.top.tag == 65)
                    {
                        this.paramParser.endTag(tag);
                    }
                }
                break;
        }
        this.depth = 0;
    }


    @Override
    public void setBuffer(byte[] bytes)
    {
        // Raw text bytes are decoded with the platform default charset; null or empty input is
        // skipped.
        if (bytes != null && bytes.length > 0)
        {
            this.handleText(new String(bytes));
        }
    }


    @Override
    public void appendBytes(byte[] bytes, int len)
    {
    }


    @Override
    public EmptyHolder openWriter(int mimeCode, boolean hasParams, int pageNumber, Hashtable<Integer, WbXmlParser.Attribute2> attrs)
    {
        // A code with no tag mapping yields 0 and the event is dropped; the method always returns
        // null.
        int tag = SyncMlCodes.TokenTables.getTokenForCode(mimeCode, pageNumber);
        if (tag != 0)
        {
            this.startTag(tag);
        }
        return null;
    }


    @Override
    public void checkRange(int mimeCode, int pageNumber)
    {
        // End events use the same lookup, so an unmapped code never reaches endTag.
        int tag = SyncMlCodes.TokenTables.getTokenForCode(mimeCode, pageNumber);
        if (tag != 0)
        {
            this.endTag(tag);
        }
    }


    @Override
    public boolean isSupported(String value)
    {
        // Non-empty string values are handled as text; the method always answers false.
        if (value != null && value.length() > 0)
        {
            this.handleText(value);
        }
        return false;
    }
}
