package loaders;

/**
 * What the paging mechanisms hold as their loader (description, cursor and story loaders extend
 * it); they cast it back to the loader they know.
 */
public interface Loader {
}
