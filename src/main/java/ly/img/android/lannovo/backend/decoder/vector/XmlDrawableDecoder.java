/*
 * Decodes Android XML drawables, from a resource id or a URI, into bitmaps. getDrawable loads the
 * drawable once under a fair reentrant lock and caches it until recycle, and decodeSize,
 * decodeAsBitmap, isStateful and getStateList all work through it. When the normal resource load
 * throws, compatGetDrawable scans the XML for referenced drawables, pushes them into the
 * framework's preloaded-drawable cache by reflection, and retries. Large renders then drop the
 * VectorDrawableCompat's internal cached bitmap to limit memory.
 */
package ly.img.android.lannovo.backend.decoder.vector;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.util.Xml;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.minonia.syncdrive.btcloud.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.LANNOVO;
import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.backend.decoder.VectorDecoder;
import ly.img.android.lannovo.backend.model.ImageSize;
import ly.img.android.lannovo.backend.model.constant.DrawableState;
import ly.img.android.lannovo.utils.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This decoder will allow to handle Android XML vector Drawables
 */
@Keep
public class XmlDrawableDecoder extends VectorDecoder {

    /**
     * Display density of the app resources, read once when the class loads and shared by every
     * instance.
     */
    private final static float density = LANNOVO.getAppResource().getDisplayMetrics().density;
    /**
     * Pixel area above which a render frees the drawable's cached bitmap. It grows with density
     * squared: density 2 gives ceil(16384 × 4) = 65536, and density 3 gives 147456.
     */
    private final static int maxCacheSize = (int) Math.ceil(16384.0F * density * density);
    /**
     * The reflected field handles are static, so the first lookup serves every later call on any
     * instance.
     */
    private static Field stateField = null;
    private static Field bitmapCacheField = null;
    /**
     * Fair reentrant lock that guards the cached drawable, the state list, and the
     * set-state-then-draw sequence. Because it is reentrant, decodeSize and isStateful can call
     * getDrawable while already holding it.
     */
    private Lock lock = new ReentrantLock(true);
    /**
     * Loaded lazily by getDrawable and cleared by recycle.
     */
    private Drawable drawable;
    /**
     * Filled lazily by getStateList; an empty array marks a drawable that is not stateful.
     */
    private DrawableState[] stateList = null;

    @Keep
    public XmlDrawableDecoder(Resources resources, Uri inputUri) {
        super(resources, inputUri);
    }

    @Keep
    public XmlDrawableDecoder(Resources resources, int resourceId) {
        super(resources, resourceId);
    }

    /**
     * Advances the parser to the first start tag and inflates a VectorDrawableCompat from there.
     * Parse and I/O errors give null silently. Any other exception is printed and logged with a
     * request for a VectorDrawable, and null is returned.
     */
    protected static VectorDrawableCompat create(Resources r, int id, Resources.Theme theme) {
        try {
            XmlPullParser parser = r.getXml(id);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG
                    && type != XmlPullParser.END_DOCUMENT) {
                // Empty loop
            }
            if (type == XmlPullParser.START_TAG) {
                return VectorDrawableCompat.createFromXmlInner(r, parser, attrs, theme);
            } else {
                // Thrown into the catch just below, so a document without any element also yields
                // null.
                throw new XmlPullParserException("No start tag found");
            }
        } catch (XmlPullParserException | IOException e) {
            // ignore
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LANNOVO", "Loading of SVG's not supported, please provide a VectorDrawable");
        }
        return null;
    }

    /**
     * Drops and recycles the bitmap that a VectorDrawableCompat keeps in its private state, which
     * is reached by reflection. Other drawable types are left alone, and reflection failures are
     * only printed.
     */
    protected static void freeUpDrawableCache(Drawable drawable) {
        if (drawable instanceof VectorDrawableCompat) {
            VectorDrawableCompat vectorDrawable = (VectorDrawableCompat) drawable;
            try {
                // The reflected fields are looked up once and cached
                if (stateField == null) {
                    // The field is resolved on the runtime class of the first drawable seen and is
                    // reused afterwards.
                    Class<?> clazz = vectorDrawable.getClass();
                    stateField = clazz.getDeclaredField("mVectorState");
                    stateField.setAccessible(true);
                }
                Object vectorState = stateField.get(drawable);
                if (vectorState != null) {
                    if (bitmapCacheField == null) {
                        Class<?> clazz = vectorState.getClass();
                        bitmapCacheField = clazz.getDeclaredField("mCachedBitmap");
                        bitmapCacheField.setAccessible(true);
                    }
                    Bitmap cachedBitmap = (Bitmap) bitmapCacheField.get(vectorState);
                    if (cachedBitmap != null) {
                        // Free the filled (w/h) cache
                        bitmapCacheField.set(vectorState, null);
                        // Recycle it to release allocated memory
                        cachedBitmap.recycle();
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    private void inflateDrawable(final int resId) {
        TypedValue value = new TypedValue();
        getResources().getValue(resId, value, true);

        final boolean isResourceReference = value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;

        // Key under which the preloaded drawable is stored
        final long key = isResourceReference
                ? value.data
                : ((long) value.assetCookie << 32) | value.data;

        // Now we load the drawable
        Drawable drawable = compatGetDrawable(resId);

        // Only the constant state is stored, so each later lookup can build its own drawable from
        // it.
        Drawable.ConstantState state = drawable.getConstantState();

        try {
            // Access the sPreloadedDrawables
            Field sPreloadedDrawables = Resources.class.getDeclaredField("sPreloadedDrawables");
            sPreloadedDrawables.setAccessible(true);

            Object cache = sPreloadedDrawables.get(null);
            // The field may hold an array of caches or a single cache; with an array, the entry is
            // appended to each element.
            if (cache instanceof LongSparseArray[]) {
                LongSparseArray[] arrayCache = (LongSparseArray[]) cache;
                for (int i = 0; i < arrayCache.length; i++) {
                    arrayCache[i].append(key, state);
                }
            } else if (cache instanceof LongSparseArray) {
                LongSparseArray arrayCache = (LongSparseArray) cache;
                arrayCache.append(key, state);
            } else {
                // Any other shape goes to the warning below and nothing is written.
                throw new Exception("Unknown type of the field: " + (cache == null ? "null" : cache.getClass()));
            }
        } catch (Exception ex) {
            Logger.warn("ImageSource", "Unable to intercept VectorDrawable...");
            ex.printStackTrace();
        }
    }

    /**
     * Builds one DrawableState per item element. Each attribute found in DrawableState.stateIds
     * adds its id when its value is true and the negated id otherwise. Items without any such
     * attribute get state_empty. Other elements are ignored, and on a parse error the states
     * collected so far are returned.
     */
    private DrawableState[] parseStatesFromXml(XmlPullParser parser) {
        ArrayList<DrawableState> returnValue = new ArrayList<>(5);
        if (parser != null) {
            try {
                int eventType = parser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String element = parser.getName();
                        ArrayList<Integer> attributes = new ArrayList<>(3);

                        if (element.equals("item")) {
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                String attributeName = parser.getAttributeName(i);
                                Integer stateId = DrawableState.stateIds.get(attributeName);
                                if (stateId != null) {
                                    // Boolean.parseBoolean treats anything other than "true"
                                    // (ignoring case) as false, so an unexpected value adds the
                                    // negated id.
                                    if (Boolean.parseBoolean(parser.getAttributeValue(i))) {
                                        attributes.add(stateId);
                                    } else {
                                        attributes.add(-stateId);
                                    }
                                }
                            }

                            // Push state to list of drawable states
                            if (attributes.size() > 0) {
                                returnValue.add(new DrawableState(attributes.toArray(new Integer[0])));
                            } else {
                                // We have a drawable without state param
                                returnValue.add(new DrawableState(
                                        new int[]{android.R.attr.state_empty}
                                ));
                            }
                        }
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
        }
        return returnValue.toArray(new DrawableState[0]);
    }

    /**
     * Walks the item elements and, for each drawable attribute, resolves the referenced resource
     * by name and preloads it with inflateDrawable. This lets the retry in compatGetDrawable find
     * it.
     */
    private void tryToFixVectorDrawableResourceLink(XmlPullParser parser) {
        if (parser != null) {
            try {
                int eventType = parser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String element = parser.getName();

                        if (element.equals("item")) {
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                String attributeName = parser.getAttributeName(i);

                                if (attributeName.equals("drawable")) {

                                    String drawableReference = parser.getAttributeValue(i);
                                    // Drops the first character, so "@drawable/icon" becomes
                                    // "drawable/icon". With a null type, the name has to carry its
                                    // own type prefix.
                                    int resourceId = LANNOVO.getAppResource().getIdentifier(
                                            drawableReference.substring(1),
                                            null,
                                            LANNOVO.getAppContext().getPackageName()
                                    );

                                    // Fall back to the full reference
                                    if (resourceId == 0) {
                                        resourceId = LANNOVO.getAppResource().getIdentifier(
                                                drawableReference,
                                                null,
                                                LANNOVO.getAppContext().getPackageName()
                                        );
                                    }

                                    inflateDrawable(resourceId);
                                }
                            }
                        }
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the drawable through ContextCompat with the default theme context. If that throws, the
     * XML is scanned so its referenced drawables are preloaded, and the load is retried once. A
     * missing resource on the retry yields the broken-file placeholder, while other exceptions
     * from the retry propagate.
     */
    protected Drawable compatGetDrawable(final int resId) {
        Drawable returnValue;
        try {
            returnValue = ContextCompat.getDrawable(ImageSource.defaultThemeContext, resId);
        } catch (Exception e) {
            XmlResourceParser linkParser = getResources().getXml(resId);
            try {
                tryToFixVectorDrawableResourceLink(linkParser);
            } finally {
                // Closed in finally, so the resource parser is released even when the scan throws.
                linkParser.close();
            }
            try {
                returnValue = ContextCompat.getDrawable(ImageSource.defaultThemeContext, resId);
            } catch (Resources.NotFoundException notFoundException) {
                // Replace with broken file if missing
                notFoundException.printStackTrace();
                returnValue = ContextCompat.getDrawable(ImageSource.defaultThemeContext, R.drawable.brivatix_broken_or_missing_file);
            }
        }
        return returnValue;
    }

    @Override
    protected Bitmap decodeAsBitmap(int targetWidth, int targetHeight, RectF limitRect, DrawableState state) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Bitmap result;
            Canvas canvas;
            if (limitRect != null) {
                result = Bitmap.createBitmap((int) Math.ceil(limitRect.width()), (int) Math.ceil(limitRect.height()), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(result);
                canvas.translate(-limitRect.left, -limitRect.top);
            } else {
                result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(result);
            }

            // Released in a finally block, so an exception from draw does not leave the lock held.
            lock.lock();
            try {
            // The drawable is shared and keeps whatever state was last set, so the requested state
            // is applied before bounds and drawing, inside the lock.
            if (state != null) {
                try {
                    // A NullPointerException here is logged as malformed XML, and drawing goes on
                    // with the previous state.
                    drawable.setState(state.getValues());
                } catch (NullPointerException ex) {
                    Log.e("LANNOVO", "Vector drawable xml is not well formed", ex);
                }
            }
            drawable.setBounds(0, 0, targetWidth, targetHeight);
            drawable.setFilterBitmap(true);
            drawable.draw(canvas);

            // Only large renders free the cache. At density 2, a 300x300 target is 90000 pixels,
            // above 65536, so the cached bitmap is dropped; a 200x200 target keeps it.
            if (targetWidth * targetHeight > maxCacheSize) {
                freeUpDrawableCache(drawable);
            }

            } finally {
                lock.unlock();
            }
            // Detaches the result from the canvas before it is returned.
            canvas.setBitmap(null);

            return result;
        }
        return null;
    }

    @Override
    protected ImageSize decodeSize() {
        lock.lock();
        try {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return ImageSize.EMPTY;
            } else {
                drawable.setState(new int[]{android.R.attr.state_enabled});
                return new ImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Drawable getDrawable() {
        // The field is read after the lock is taken, so only one thread loads the drawable.
        Drawable returnValue;
        lock.lock();
        try {
        returnValue = drawable;
        if (returnValue == null) {
            switch (getSourceType()) {
                case RESOURCE:
                    returnValue = compatGetDrawable(getResourceId());
                    break;
                case URI:
                    try {
                        final XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                        pullParserFactory.setNamespaceAware(true);
                        XmlPullParser parser = pullParserFactory.newPullParser();

                        InputStream inputStream = getInputStream();
                        try {
                            parser.setInput(inputStream, null);
                            int type;
                            while ((type = parser.next()) != XmlPullParser.START_TAG
                                    && type != XmlPullParser.END_DOCUMENT) {
                                // Empty loop
                            }
                            returnValue = Drawable.createFromXmlInner(getResources(), parser, Xml.asAttributeSet(parser));
                        } finally {
                            // Closed in finally, so the stream is released even when inflation
                            // throws.
                            inputStream.close();
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

            if (returnValue == null) {
                // Fallback drawable that draws nothing and reports itself as transparent. Because
                // it is cached, a failed load is not retried until recycle.
                returnValue = new Drawable() {
                    @Override
                    public void draw(Canvas canvas) {

                    }

                    @Override
                    public void setAlpha(int i) {

                    }

                    @Override
                    public void setColorFilter(ColorFilter colorFilter) {

                    }

                    @Override
                    public int getOpacity() {
                        return PixelFormat.TRANSPARENT;
                    }
                };
            }
            drawable = returnValue;
        }
        } finally {
            lock.unlock();
        }
        return returnValue;
    }

    @Override
    public DrawableState[] getStateList() {
        DrawableState[] returnValue = stateList;
        if (returnValue == null) {
            lock.lock();
            try {
                returnValue = stateList;
                if (returnValue == null) {
                    if (getDrawable().isStateful()) {
                        XmlResourceParser stateParser = getResources().getXml(getResourceId());
                        try {
                            stateList = parseStatesFromXml(stateParser);
                        } finally {
                            // Closed in finally, so the parser is released even if parsing throws.
                            stateParser.close();
                        }
                        returnValue = stateList;
                    } else {
                        returnValue = stateList = new DrawableState[0];
                    }
                }
            } finally {
                lock.unlock();
            }
        }

        return returnValue;
    }

    @Override
    public boolean isStateful() {
        lock.lock();
        try {
            Drawable drawable = getDrawable();
            return drawable != null && drawable.isStateful();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void recycle() {
        lock.lock();
        try {
            drawable = null;
        } finally {
            lock.unlock();
        }
    }
}
