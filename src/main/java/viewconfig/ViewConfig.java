package viewconfig;

/**
 * How a data screen lays out its items; the screens hold it, no member of it is called yet.
 */
public interface ViewConfig {
}
