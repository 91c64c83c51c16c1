package app.lazy;

/**
 * Empty marker type created by ModelHolderProvider.
 */
public class ModelHolder {
}
