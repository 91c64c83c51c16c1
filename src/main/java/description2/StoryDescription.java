package description2;

import android.support.v4.media.b_2;
import android.support.v4.media.session.d_2;

public class StoryDescription extends Description {
    @Override
    public String toString() {
        // Gives StoryDescription[id:1,title:T,startDate:0,endDate:0], with d_2.a closing the text.
        StringBuilder builder = b_2.a("StoryDescription[id:");
        builder.append(id);
        builder.append(",title:");
        builder.append(title);
        builder.append(",startDate:");
        builder.append(startDate);
        builder.append(",endDate:");
        return d_2.a(builder, endDate, "]");
    }
}
