package description2;

import android.support.v4.media.b_2;
import android.support.v4.media.session.d_2;

public class FlashbackDescriptionItem extends DescriptionItem2 {
    @Override
    public String toString() {
        // Gives FlashbackDescriptionItem[mediaId:m,storyId:1,creationDate:0], with d_2.a appending
        // the date and "]".
        StringBuilder builder = b_2.a("FlashbackDescriptionItem[mediaId:");
        builder.append(mediaId);
        builder.append(",storyId:");
        builder.append(storyId);
        builder.append(",creationDate:");
        return d_2.a(builder, creationDate, "]");
    }
}
