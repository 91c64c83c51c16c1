package app.lazy;

import android.os.StatFs;

/**
 * Created by TaskHolderProvider; reads the space figures of a file system path.
 */
public class TaskHolder {

    public StatFs createStatFs(String path) {
        return new StatFs(path);
    }
}
