package viewconfig;

/**
 * The data screens' view settings; the screens hold them, no member of them is read yet.
 */
public interface ViewSettings {
}
