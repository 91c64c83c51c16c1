package logging;

/**
 * The log service's answer to a posted entry. The uploader only needs a reply to have come back;
 * nothing in it is read.
 */
public class LogResponse {
}
