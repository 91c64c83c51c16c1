package sync.wbxml;

/**
 * Filter capabilities of a data store: the filter type, its version, keywords and properties.
 */
public class FilterSpec {

    public String contentType;
    public String version;
    public String[] keywords;
    public String[] propNames;
}
