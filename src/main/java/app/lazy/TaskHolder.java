package app.lazy;

/**
 * Empty marker type created by TaskHolderProvider.
 */
public class TaskHolder {
}
