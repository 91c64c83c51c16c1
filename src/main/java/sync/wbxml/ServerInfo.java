package sync.wbxml;

/**
 * The Cred element of a header: the type and format of the credentials, and their data.
 */
public class ServerInfo {

    public String type;
    public String format;
    public String data;
}
