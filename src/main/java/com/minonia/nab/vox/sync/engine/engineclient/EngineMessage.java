package com.minonia.nab.vox.sync.engine.engineclient;

/**
 * A Get of one item that the server sent for a database: the item's full target key, and the
 * message id, command id and item uri that the Results answering it refer to.
 */
public class EngineMessage
{
    /** Full target key of the item, "database/uri" */
    public String id;

    /** Command id of the Get, written as the Results' CmdRef */
    public int width;

    /** Message id of the Get, written as the Results' MsgRef */
    public int height;

    /** Item uri, written as the Results' TargetRef */
    public String label;

    public EngineMessage(String id, int height, int width, String label)
    {
        this.id = id;
        this.width = width;
        this.height = height;
        this.label = label;
    }
}
