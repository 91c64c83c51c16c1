/*
 * Flashback variant of a description item that adds no fields; only its toString differs,
 * labelling the three inherited fields with its own prefix.
 */
package description2;

public class FlashbackDescriptionItem extends DescriptionItem2 {
    @Override
    public String toString() {
        // Gives FlashbackDescriptionItem[mediaId:m,storyId:1,creationDate:0], with the date and "]"
        // appended last.
        StringBuilder builder = new StringBuilder("FlashbackDescriptionItem[mediaId:");
        builder.append(mediaId);
        builder.append(",storyId:");
        builder.append(storyId);
        builder.append(",creationDate:");
        return builder.append(creationDate).append("]").toString();
    }
}
