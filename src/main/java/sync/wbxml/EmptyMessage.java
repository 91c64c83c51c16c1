package sync.wbxml;

/**
 * The DSMem element of a data store; its values are read and not kept.
 */
public class EmptyMessage {
}
