/*
 * Encodes SyncBlock arrays as WBXML through WbxmlWriter2, using the same tags ParamParser reads,
 * so blocks written here decode into the same fields. Each block is a 109 element holding field
 * tags and 110 parameter elements, and each of these is closed with writeEnd.
 */
package sync.wbxml;

import com.minonia.android.util.Logger;

public class WbxmlWriter
{
    protected Logger logger;
    protected WbxmlWriter2 encoder;


    public WbxmlWriter(Logger log)
    {
        this.logger = log;
        this.encoder = new WbxmlWriter2(log, 500);
    }


    /**
     * Writes into an encoder owned by the caller, with no document header; a null array writes
     * nothing.
     */
    public static void writeBlocks(WbxmlWriter2 encoder, SyncBlock blocks[])
    {
        if (blocks == null) { return; }

        for (int ii = 0; ii < blocks.length; ii++)
        {
            WbxmlWriter.writeBlock(encoder, blocks[ii]);
        }
    }


    private static void writeBlock(WbxmlWriter2 encoder, SyncBlock block)
    {
        encoder.writeStartTag(109); // block
        // Optional fields are skipped when null or empty, and count is skipped when not positive;
        // decoding then leaves them at their defaults, e.g. count 0.
        if (block.source != null && block.source.length() > 0)
        {
            encoder.writeStringTag(72, block.source);
        }
        encoder.writeStringTag(84, block.name);
        if (block.count > 0)
        {
            encoder.writeStringTag(88, Integer.toString(block.count));
        }
        if (block.values != null)
        {
            for (int kk = 0; kk < block.values.length; kk++)
            {
                encoder.writeStringTag(95, block.values[kk]);
            }
        }
        if (block.params != null)
        {
            for (int prmInd = 0; prmInd < block.params.length; prmInd++)
            {
                encoder.writeStartTag(110); // parameter
                SyncParam param = block.params[prmInd];
                if (param.type != null && param.type.length() > 0)
                {
                    encoder.writeStringTag(72, param.type);
                }
                encoder.writeStringTag(83, param.name);
                if (param.value != null && param.value.length() > 0)
                {
                    encoder.writeStringTag(68, param.value);
                }
                if (param.values != null)
                {
                    for (int kk = 0; kk < param.values.length; kk++)
                    {
                        encoder.writeStringTag(95, param.values[kk]);
                    }
                }
                // Closes each parameter before the next one opens, so parameters stay siblings
                // inside the block.
                encoder.writeEnd();
            }
        }
        encoder.writeEnd();
    }


    public void writeDocument(SyncBlock blocks[])
    {
        // A null array writes no header either.
        if (blocks == null) { return; }

        // The header arguments go to WbxmlWriter2 as given; the blocks follow on this instance's
        // own encoder.
        this.encoder.writeDocumentStart(2, 0x1203, false);
        for (int ii = 0; ii < blocks.length; ii++)
        {
            WbxmlWriter.writeBlock(this.encoder, blocks[ii]);
        }
    }
}
