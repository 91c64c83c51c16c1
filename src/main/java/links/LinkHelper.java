package links;

/**
 * The link helper handed to the story screens' activity delegate, which forwards results and
 * dialogs only and does not use it.
 */
public class LinkHelper {
}
