/*
 * Story item type that adds no fields; only toString differs from the base.
 */
package description2;

public class StoryDescriptionItem2 extends DescriptionItem2 {
    @Override
    public String toString() {
        // With mediaId m, storyId 1 and creationDate 0 this yields
        // StoryDescriptionItem[mediaId:m,storyId:1,creationDate:0].
        StringBuilder builder = new StringBuilder("StoryDescriptionItem[mediaId:");
        builder.append(mediaId);
        builder.append(",storyId:");
        builder.append(storyId);
        builder.append(",creationDate:");
        return builder.append(creationDate).append("]").toString();
    }
}
