package coroutine;

/**
 * The URL helper handed to the instant slideshow view; the view checks its URLs itself and only
 * holds it.
 */
public class UrlUtilWrapper {
}
