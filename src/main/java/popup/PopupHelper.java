package popup;

/**
 * The helper the "back up over mobile data?" screen holds; the screen only requires one to be there
 * when a button is clicked and calls no member of it.
 */
public class PopupHelper {
}
