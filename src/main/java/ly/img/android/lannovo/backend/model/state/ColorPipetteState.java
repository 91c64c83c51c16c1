/*
 * Holds the color pipette's sampling state: a touch position, the newest frame of pixels, the
 * sampled center color and an eased smoothColor that follows it. updatePixels stores each pixel
 * block in one of two reused bitmaps and records its middle pixel. animateColor then moves
 * smoothColor toward that sample, sends change notifications and schedules a delayed broadcast
 * back to this object. Readers take the newest bitmap with lockBitmap and must call releaseBitmap
 * afterwards on the same thread.
 */
package ly.img.android.lannovo.backend.model.state;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.lannovo.backend.layer.ColorPipetteLayer;
import ly.img.android.lannovo.backend.layer.base.Layer;
import ly.img.android.lannovo.utils.Broadcaster;

/**
 * Listens to its own broadcaster, so every animateColor() call also reaches onBroadcast.
 */
public class ColorPipetteState extends AbsUILayerState implements Broadcaster.Listener<Enum<?>> {
    public static final Parcelable.Creator<ColorPipetteState> CREATOR = new Parcelable.Creator<ColorPipetteState>() {
        @Override
        public ColorPipetteState createFromParcel(Parcel source) {
            return new ColorPipetteState(source);
        }

        @Override
        public ColorPipetteState[] newArray(int size) {
            return new ColorPipetteState[size];
        }
    };

    /**
     * Store if the state has fresh sampled color
     */
    private final AtomicBoolean freshSample = new AtomicBoolean(true);

    /**
     * A value of -1 marks an unset position.
     */
    private float posX = -1;
    private float posY = -1;
    private int color = 0;
    private int smoothColor = 0;
    private int sampledColor = 0;

    /**
     * pixelLock serializes updatePixels calls. bitmapLock guards the swap of latestBitmap and
     * previousBitmap, and lockBitmap callers hold it until releaseBitmap.
     */
    private final Lock pixelLock = new ReentrantLock();
    private final Lock bitmapLock = new ReentrantLock();
    private Bitmap latestBitmap = null;
    private Bitmap previousBitmap = null;
    private final Broadcaster<Enum<?>> broadcaster;


    public ColorPipetteState() {
        super();
        broadcaster = new Broadcaster<>(null);
        broadcaster.addListener(this);
    }

    /**
     * Restart the Color pipette sampler. This have be be called if a new sampling is required.
     */
    public void requestSample() {
        freshSample.set(true);
    }

    public void setPosition(float posX, float posY) {
        // Negative coordinates clamp to 0, so (-5, 10) becomes (0, 10), which hasPosition still
        // treats as unset.
        this.posX = Math.max(posX, 0);
        this.posY = Math.max(posY, 0);
        notifyChanged("ColorPipetteState.POSITION");
    }

    public void updatePixels(int[] pixels, int width, int height) {
        pixelLock.lock();

        Bitmap bitmap = previousBitmap;
        // Reuses the older of the two bitmaps when its size matches. The first two calls and any
        // size change allocate a new bitmap.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        // Picks the center of the buffer: a 3×3 block has 9 pixels and gives index 4, while an
        // even count such as 4 gives index 1.
        final int middlePixel = (pixels.length - 1) / 2; // get middle pixel pos
        sampledColor = pixels[middlePixel];
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // Publishing waits here while a reader holds the bitmap from lockBitmap.
        bitmapLock.lock();
        previousBitmap = latestBitmap;
        latestBitmap = bitmap;
        bitmapLock.unlock();

        pixelLock.unlock();
    }

    public void animateColor() {
        // Forces full alpha, so the target color is always opaque.
        int sample = sampledColor | 0xff000000;
        final int currentColor = smoothColor;
        final int fromAlpha = Color.alpha(currentColor);
        final int toAlpha = Color.alpha(sample);
        final int fromRed = Color.red(currentColor);
        final int toRed = Color.red(sample);
        final int fromGreen = Color.green(currentColor);
        final int toGreen = Color.green(sample);
        final int fromBlue = Color.blue(currentColor);
        final int toBlue = Color.blue(sample);

        // Each call moves every channel 10% of the way toward the target: red going from 0 toward
        // 200 gives 20, then 38. Rounding stops a channel once it is within about 5 of the target
        // (196 gives 196.4, which rounds back to 196), so smoothColor may never equal the sample
        // unless it is snapped.
        final float sampleCount = 10;
        final float fac = 1f / sampleCount;
        final float offsetFac = 1 - fac;
        smoothColor = Color.argb(
                Math.round(fromAlpha * offsetFac + toAlpha * fac + 0.001f),
                Math.round(fromRed * offsetFac + toRed * fac),
                Math.round(fromGreen * offsetFac + toGreen * fac),
                Math.round(fromBlue * offsetFac + toBlue * fac));

        // COLOR fires only when the opaque target changes. SMOOTH_COLOR fires on every call while
        // smoothColor still differs from the target.
        if (color != sample) {
            color = sample;
            notifyChanged("ColorPipetteState.COLOR");
        }
        if (sample != smoothColor) {
            notifyChanged("ColorPipetteState.SMOOTH_COLOR");
        }
        // also call to sync all listener
        broadcaster.broadcastDelayed(166);
    }

    public void releaseBitmap() {
        // Must follow a lockBitmap call on the same thread; otherwise ReentrantLock.unlock throws
        // IllegalMonitorStateException.
        bitmapLock.unlock();
    }

    /**
     * Set the smooth color directly to the current color.
     */
    public void resetSmoothColor() {
        // Skips the easing and jumps straight to the target color.
        smoothColor = color;
        notifyChanged("ColorPipetteState.SMOOTH_COLOR");
    }

    @Override
    protected Layer createLayer() {
        // Built lazily by AbsLayerSettings.getLayer, using this state's handler.
        return new ColorPipetteLayer(getStateHandler());
    }

    @Override
    public String getLayerName() {
        return null;
    }

    @Override
    public boolean isDetachable() {
        return true;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    /**
     * Runs on the main thread 166 ms after animateColor(). While selected, it snaps smoothColor to color, so
     * the easing above has no effect in that case.
     */
    @Override
    public void onBroadcast(Enum<?> aEnum) {
        if (isSelected()) {
            smoothColor = color;
            notifyChanged("ColorPipetteState.SMOOTH_COLOR");
        }
    }

    @Override
    public Integer getShowState() {
        // Passed to EditorShowState.setCanvasMode when this UI layer activates through
        // applyActive.
        return 2;
    }

    public boolean consumeSampleRequest() {
        // Returns true once after each requestSample, and also on the first call because the flag
        // starts true. Later calls return false until the next request.
        return freshSample.compareAndSet(true, false);
    }

    public int getColor() {
        return color;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public int getSmoothColor() {
        return smoothColor;
    }

    public boolean hasPosition() {
        // Requires strictly positive values, so both the initial -1 and a clamped 0 read as unset.
        return posX > 0 && posY > 0;
    }

    public Bitmap lockBitmap() {
        // Returns null before the first updatePixels. The lock stays held even on null, and while
        // it is held updatePixels cannot swap out the returned bitmap.
        bitmapLock.lock();
        return latestBitmap;
    }

    /**
     * Create the layer and fill it with data from the
     * parcel.
     *
     * @param in Parcel to read from
     */
    protected ColorPipetteState(Parcel in) {
        super(in);
        // Rebuilds the broadcaster and registers this object on it, as the no-arg constructor
        // does, because the final broadcaster is not read from the parcel.
        broadcaster = new Broadcaster<>(null);
        broadcaster.addListener(this);
    }

}
