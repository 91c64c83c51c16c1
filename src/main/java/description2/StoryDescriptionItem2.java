package description2;

import android.support.v4.media.b_2;
import android.support.v4.media.session.d_2;

public class StoryDescriptionItem2 extends DescriptionItem2 {
    @Override
    public String toString() {
        // The label says StoryDescriptionItem, not the class name StoryDescriptionItem2.
        StringBuilder builder = b_2.a("StoryDescriptionItem[mediaId:");
        builder.append(mediaId);
        builder.append(",storyId:");
        builder.append(storyId);
        builder.append(",creationDate:");
        return d_2.a(builder, creationDate, "]");
    }
}
