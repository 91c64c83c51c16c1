/*
 * Decoded parameter: type, name, one value and a values list.
 */
package sync.wbxml;

public class SyncParam
{
	public  String type;
	public  String name;
	public  String value;
	public  String values[];
}
