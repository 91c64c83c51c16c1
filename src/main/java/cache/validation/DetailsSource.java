package cache.validation;

/**
 * What a detail item fills itself into when it is visited (see item.BaseItem#accept); the file
 * details screen's ItemDetails is the one kind there is.
 */
public interface DetailsSource {
}
