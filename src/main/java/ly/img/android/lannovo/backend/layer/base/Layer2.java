package ly.img.android.lannovo.backend.layer.base;

import android.graphics.Rect;

import ly.img.android.lannovo.backend.model.chunk.Transformation;
import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.utils.TouchEvent;

/**
 * Base layer that keeps a copy of the editor transformation and its view bounds.
 */
public abstract class Layer2 extends LayerBase {
    protected Transformation chunk = Transformation.permanent();
    protected Rect bounds = new Rect();

    public Layer2(StateHandler model) {
        super(model);

        // A new layer starts paused.
        setPaused(true);
    }

    @Override
    public void deactivate() {
        active = false;
        notifyStateChanged();
    }

    @Override
    public void activate() {
        active = true;
        notifyStateChanged();
    }

    /**
     * The bounds always start at the origin and span the whole view size.
     */
    @Override
    public void setSize(int w, int h) {
        bounds.set(0, 0, w, h);
    }

    /** The image-to-view transformation of the editor, as last applied to this layer. */
    protected Transformation getLayerTransformation() {
        return chunk;
    }

    protected void applyShowState(EditorShowState model) {
        // The obtained transformation is copied into the layer's own chunk before it is recycled,
        // so the layer never keeps the recycled instance.
        Transformation value = model.obtainTransformation();
        chunk.set(value);
        value.recycle();

        notifyStateChanged();
    }
}
