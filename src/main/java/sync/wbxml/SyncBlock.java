/*
 * Decoded block: name, source, count, text values and nested parameters.
 */
package sync.wbxml;

public class SyncBlock
{
	public  String  name;
	public  String  source;
	public  int     count;
	public  String  values[];
	public  SyncParam params[];
}
