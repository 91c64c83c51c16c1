package items;

/**
 * Loads the items that the gallery viewer pages through; the viewer holds one, no member of it is called yet.
 */
public interface ItemLoader<T> {
}
