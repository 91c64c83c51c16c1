/*
 * Status, message and completion flag of a result; the constructor creates data and meta so both
 * start non-null.
 */
package sync.wbxml;

public class ResultHolder
{
    public  int      status;
    public  String   message;
    public  boolean  complete;
    public  DevInfoElement data;
    public  RecordRef meta;

    public ResultHolder()
    {
        data = new DevInfoElement();
        meta = new RecordRef();
        complete = false;
    }
}
