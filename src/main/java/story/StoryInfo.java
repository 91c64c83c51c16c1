package story;

/**
 * The story a description item stands for (StoryDescriptionItem); callers use the item's own type,
 * so this declares nothing of its own.
 */
public interface StoryInfo {
}
