package app.lazy;

import looper.LooperUtils;

/**
 * Created by ModelHolderProvider; the looper helper the model's tasks post their results with.
 */
public class ModelHolder extends LooperUtils {
}
