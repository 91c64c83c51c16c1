/*
 * SyncMeta with a label, a handler and a size; only the no-argument constructor sets complete to
 * false.
 */
package sync.wbxml;

public class ExtendedItem extends SyncMeta
{
    public String label;
    public CommandMeta handler;
    public int width;
    public int height;


    public ExtendedItem()
    {
        complete = false;
    }

    public ExtendedItem(String label)
    {
        this.label = label;
    }
}
