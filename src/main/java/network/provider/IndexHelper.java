package network.provider;

/**
 * The gesture helper an indexable list (RecycleIndelibleListView) is injected with; ServiceProvider
 * hands out a fresh one each time. The list only requires it to be present before it builds its
 * gesture detector, and calls no member of it.
 */
public class IndexHelper {
}
