/*
 * Builds SyncBlock objects, each with its SyncParam children, from tag and text events.
 * WbxmlDecoder forwards events here while an item is open and then collects the finished blocks
 * with takeBlocks. startTag records the tag in depth, handleText stores text in the field chosen
 * by the open frame's tag and by depth, and endTag turns the collected lists into arrays. The
 * tag-to-field mapping mirrors the one WbxmlWriter uses, so blocks written there decode into the
 * same fields.
 */
package sync.wbxml;

import com.minonia.android.util.Logger;

import java.util.ArrayList;
import java.util.Objects;

public class ParamParser extends NodeStackBase
{
    /**
     * Finished blocks waiting for takeBlocks; pendingBlocks holds the parameters closed since the
     * current block began.
     */
    protected ArrayList<Object> parsedBlocks;
    protected ArrayList<Object> pendingBlocks;


    public ParamParser(Logger sink)
    {
        super(sink);
        this.parsedBlocks = new ArrayList<Object>();
        this.pendingBlocks = new ArrayList<Object>();
    }


    public void startTag(int tag)
    {
        switch (tag)
        {
            case 109: // block
                // Blocks are top level: the frame replaces top without a push, and endTag 109 sets
                // top back to null.
                this.top = new NodeStackBase.Frame(new SyncBlock(), tag);
                break;

            case 110: // parameter
                // The enclosing block frame is saved so that endTag 110 can restore it.
                this.frameStack.push(this.top);
                this.top = new NodeStackBase.Frame(new SyncParam(), tag);
                break;

            case 113:
            {
                if (this.top != null)
                {
                    if (this.top.value.getClass().isAssignableFrom(SyncBlock.class))
                    {
                        Objects.requireNonNull((SyncBlock) this.top.value);
                    }
                }
                break;
            }
        }
        // depth keeps the latest start tag so that the next text knows its field; handleText and
        // endTag reset it to 0, so text after a closing tag matches no case.
        this.depth = tag;
    }


    public void handleText(String text)
    {
        // Text that arrives before any block has started is ignored.
        if (this.top == null) { return; }

        switch (this.top.tag)
        {
            case 109:
                switch (depth)
                {
                    case 72:
                        ((SyncBlock) this.top.value).source = text;
                        break;

                    case 84:
                        ((SyncBlock) this.top.value).name = text;
                        break;

                    case 88:
                        {
                            // A non-numeric count is logged, and count keeps its prior value,
                            // which is 0 for a new block.
                            try { ((SyncBlock) this.top.value).count = Integer.parseInt(text); }
                            catch (NumberFormatException e)
                            {
                                this.sink.error("NabCoreServices", "SYNC - property: exception", e);
                            }
                            break;
                        }

                    case 95:
                        // Tag 95 texts accumulate in the frame's children and become the values
                        // array when the frame ends.
                        this.top.children.add(text);
                        break;

                    case 68:
                        {
                            Objects.requireNonNull((SyncBlock) this.top.value);
                            break;
                        }

                    case 111:
                        {
                            try
                            {
                                SyncBlock block = ((SyncBlock) this.top.value);
                                Integer.parseInt(text);
                                Objects.requireNonNull(block);
                            } catch (NumberFormatException e)
                            {
                                this.sink.error("NabCoreServices", "SYNC - property: exception", e);
                            }
                            break;
                        }
                }
                break;

            case 110:
                switch (depth)
                {
                    case 72:
                        ((SyncParam) this.top.value).type = text;
                        break;

                    case 83:
                        ((SyncParam) this.top.value).name = text;
                        break;

                    case 68:
                        ((SyncParam) this.top.value).value = text;
                        break;

                    case 95:
                        this.top.children.add(text);
                        break;
                }
                break;
        }
        this.depth = 0;
    }


    public void endTag(int tag)
    {
        switch (tag)
        {
            case 109:
                // Lists are copied into arrays of exact size, so with no entries values and params
                // stay null; two 95 texts, for example, give values of length 2.
                if (this.top.children.size() > 0)
                {
                    ((SyncBlock) this.top.value).values = new String[this.top.children.size()];
                    this.top.children.toArray(((SyncBlock) this.top.value).values);
                    this.top.children.clear();
                }
                // Every parameter closed since the block began is attached here, and the list is
                // then emptied for the next block.
                if (this.pendingBlocks.size() > 0)
                {
                    ((SyncBlock) this.top.value).params = new SyncParam[this.pendingBlocks.size()];
                    this.pendingBlocks.toArray(((SyncBlock) this.top.value).params);
                    this.top.children.clear();
                    this.pendingBlocks.clear();
                }
                this.parsedBlocks.add(this.top.value);
                this.top = null;
                break;

            case 110:
            {
                // Pops the block frame saved at startTag 110 before the parameter is filled in.
                NodeStackBase.Frame frame = this.frameStack.pop();
                if (this.top.children.size() > 0)
                {
                    ((SyncParam) this.top.value).values = new String[this.top.children.size()];
                    this.top.children.toArray(((SyncParam) this.top.value).values);
                    this.top.children.clear();
                }
                this.pendingBlocks.add(this.top.value);
                this.top = frame;
                break;
            }
        }
        this.depth = 0;
    }


    public SyncBlock[] takeBlocks()
    {
        // Returns null, not an empty array, when nothing was parsed; otherwise both lists are
        // cleared, so a second call returns null.
        if (this.parsedBlocks.size() == 0) { return null; }

        SyncBlock[] blocks = new SyncBlock[this.parsedBlocks.size()];
        this.parsedBlocks.toArray(blocks);
        this.parsedBlocks.clear();
        this.pendingBlocks.clear();
        return blocks;
    }
}
