package text.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.lannovo.backend.model.chunk.MultiRect;

/**
 * Calculates Line breaks and draws a wrapped text
 */
public class WrappedText {
    private String text = "";
    private TextPaint paint;
    private Paint.FontMetrics fontMetrics;
    private boolean wordWrap;
    private boolean fixedWidth;
    private int width = 0;
    private int lineCount = 0;
    private int[][] lineRanges;
    private int[][] paragraphRanges;
    private int startOffset = 0;
    private TextRenderBuffer renderBuffer = new TextRenderBuffer();

    /**
     * Default constructor of {@link WrappedText}
     */
    public WrappedText() {
        wordWrap = true;
        fixedWidth = false;
        lineRanges = new int[100][2];
        paragraphRanges = new int[100][2];
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Layout is measured at this text size, and width, startOffset and line height are all in
        // these units.
        paint.setTextSize(1000);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setHinting(Paint.HINTING_OFF);
        width = 0;
    }

    /**
     * Splits out all paragraphs.
     *
     * @param worksWithFlexibleWidth If the width of the text is flexible during relayout
     */
    @SuppressWarnings("SameParameterValue")
    private void splitParagraphs(boolean worksWithFlexibleWidth) {
        int paragraphCount = 0;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                if (paragraphCount >= paragraphRanges.length) {
                    paragraphRanges = growRanges(paragraphRanges);
                }
                paragraphRanges[paragraphCount][0] = start;
                paragraphRanges[paragraphCount][1] = i;
                start = i + 1;
                paragraphCount++;
            }
        }
        // A trailing '\n' adds no empty last paragraph, since start equals the length. "a\n\nb"
        // gives the ranges [0,1], [2,2], [3,4], and the empty one still becomes a blank line.
        if (start < text.length()) {
            if (paragraphCount >= paragraphRanges.length) {
                paragraphRanges = growRanges(paragraphRanges);
            }
            paragraphRanges[paragraphCount][0] = start;
            paragraphRanges[paragraphCount][1] = text.length();
            paragraphCount++;
        }

        if (paragraphCount >= paragraphRanges.length) {
            paragraphRanges = growRanges(paragraphRanges);
        }
        // A -1 start in the row after the last paragraph ends the list. Every loop over
        // paragraphRanges stops there instead of at the array length, so this row must always be
        // written, even for empty text.
        paragraphRanges[paragraphCount][0] = -1;
        if (worksWithFlexibleWidth) {
            width = measureWidth();
        }
        wrapLines();
    }

    /**
     * Grows the given array by 100 rows of two entries each.
     *
     * @param src The array that should be increased
     * @return The increased array
     */
    protected static int[][] growRanges(int[][] src) {
        // Old rows are carried over by reference and only the 100 new rows are fresh arrays, so
        // entries already written stay valid.
        int[][] ji = new int[src.length + 100][2];
        System.arraycopy(src, 0, ji, 0, src.length);
        return ji;
    }

    /**
     * Measures the width of the biggest paragraph.
     *
     * @return The width of the widest paragraph
     */
    protected int measureWidth() {
        int width = 0;
        for (int i = 0, paragraphRangesLength = paragraphRanges.length; i < paragraphRangesLength; i++) {
            if (paragraphRanges[i][0] == -1) {
                break;
            }
            width = Math.max(width, measureTextWidth(text, paragraphRanges[i][0], paragraphRanges[i][1]));
        }
        // One unit of headroom. With width = widest + 1 every paragraph measures strictly below
        // width, so wrapLines takes the reachedStop path and never splits it.
        return width + 1;
    }

    /**
     * Calculates the final lines of the text with the current font properties and overwrites the {@link #lineRanges}
     */
    protected void wrapLines() {
        lineCount = 0;
        int lineCount = 0;
        int rangeLength;
        int currentRange = 0;
        for (int i = 0, paragraphRangesLength = paragraphRanges.length; i < paragraphRangesLength; i++) {
            if (paragraphRanges[i][0] == -1) {
                break;
            }

            int stop = paragraphRanges[i][1];
            int start = paragraphRanges[i][0];

            if (start == stop) {
                if (currentRange >= lineRanges.length) {
                    lineRanges = growRanges(lineRanges);
                }
                lineRanges[currentRange][0] = start;
                lineRanges[currentRange][1] = stop;
                currentRange++;
            } else {
                while (start < stop) {
                    rangeLength = stop - start;
                    String tx = text;

                    int m, pos, w;
                    int min = 0;
                    // The first probe is m = rangeLength, so pos = stop and the whole remaining
                    // paragraph is measured first. If it is too wide, max drops below rangeLength
                    // and later probes stay inside the paragraph. pos therefore never passes stop.
                    int max = rangeLength << 1;
                    boolean reachedStop = false;
                    // binary search for the longest range that fits into the width
                    while (min <= max) {
                        m = min + (max - min >> 1);
                        pos = start + m;
                        w = measureTextWidth(tx, start, pos);
                        if (width < w) {
                            max = m - 1;
                            rangeLength = max;
                        } else if (width > w) {
                            min = m + 1;
                            if (pos >= stop) {
                                reachedStop = true;
                                break;
                            }
                        } else {
                            rangeLength = m;
                            break;
                        }
                    }
                    if (reachedStop) {
                        pos = stop;
                    } else if (rangeLength < 1) {
                        // At least one character per line, so start always advances and the outer
                        // loop ends even when a single glyph is wider than width.
                        pos = start + 1;
                    } else if (rangeLength + start > tx.length()) {
                        pos = tx.length();
                    } else {
                        int end = start + rangeLength;
                        boolean foundSpace = false;
                        // Looks backwards for whitespace but never uses index start or start + 1.
                        // The break goes after the whitespace, so it stays at the end of this line
                        // and draw drops it.
                        for (pos = end - 1; pos > start + 1; pos--) {
                            if (("" + tx.charAt(pos)).trim().isEmpty()) {
                                pos++;
                                foundSpace = true;
                                break;
                            }
                        }
                        if (!foundSpace) {
                            if (wordWrap) {
                                pos = end;
                            } else {
                                // extend the line up to and including the next space
                                pos = stop;
                                for (int next = end; next < stop; next++) {
                                    if (tx.charAt(next) == ' ') {
                                        pos = next + 1;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (currentRange >= lineRanges.length) {
                        lineRanges = growRanges(lineRanges);
                    }
                    lineRanges[currentRange][0] = start;
                    lineRanges[currentRange][1] = pos;
                    currentRange++;

                    start = pos;
                }
            }
        }
        this.lineCount = currentRange;
        lineCount = currentRange;

        if (lineCount >= lineRanges.length) {
            lineRanges = growRanges(lineRanges);
        }
        // Terminates the line list with -1 as for paragraphs. draw, measure and the render buffer
        // all rely on this row rather than on lineCount.
        lineRanges[lineCount][0] = -1;

        rangeLength = 0;
        int start = 0;
        Rect bounds = new Rect();
        for (int i = 0, lineRangesLength = lineRanges.length; i < lineRangesLength; i++) {
            if (lineRanges[i][0] == -1) {
                break;
            }
            paint.getTextBounds(text, lineRanges[i][0], lineRanges[i][1], bounds);
            rangeLength = Math.max(rangeLength, bounds.right);
            // A negative bounds.left means ink left of the drawing origin. The largest overhang
            // becomes startOffset and shifts the left edge of getBounds.
            start = Math.max(start, -bounds.left);
        }
        // With fixedWidth the width becomes the widest wrapped line's right edge. Otherwise word
        // wrap keeps the requested width, and without it width grows to fit lines that overran.
        if (!fixedWidth) {
            if (!wordWrap) {
                rangeLength = Math.max(rangeLength, width);
            } else {
                rangeLength = width;
            }
        }
        width = rangeLength;

        startOffset = Math.max(0, start);
    }

    /**
     * Draws the text to the canvas
     *
     * @param canvas The canvas
     */
    public void draw(Canvas canvas) {
        float x;
        float y = 0;

        // drawText anchors each line at x according to the paint's alignment. With CENTER and
        // width 1001, integer division gives x = 500.
        switch (paint.getTextAlign()) {
            case LEFT: {
                x = 0;
                break;
            }
            case CENTER: {
                x = (width / 2);
                break;
            }
            case RIGHT: {
                x = width;
                break;
            }
            default:
                throw new RuntimeException("Paint has not Align align");
        }

        float lineHeight = getLineHeight();
        for (int i = 0, length = lineRanges.length; i < length; i++) {
            if (lineRanges[i][0] == -1) {
                break;
            }
            int start = lineRanges[i][0];
            int stop = Math.min(lineRanges[i][1], text.length());

            // Drops one trailing character at or below ' ', which is the whitespace wrapLines
            // leaves at a break. The stop > 1 test keeps a one-character text intact.
            if (stop > 1 && text.charAt(stop - 1) <= ' ') {
                stop--;
            }
            if (i == 0) {
                // top is negative, so the first baseline sits at -top and the top of the font box
                // lands at y = 0. Lines follow every getLineHeight(), and empty lines still take
                // their height.
                y -= getFontMetrics().top;
            }

            boolean hasStopHigherThanStart = (stop > start);
            if (hasStopHigherThanStart) {
                canvas.drawText(text, start, stop, x, y, paint);
            }
            y += lineHeight;
        }
    }

    /**
     * Measures the right bound of the given range of the text.
     *
     * @return The measured width
     */
    protected int measureTextWidth(String textLength, int namedStart, int namedStop) {
        Rect bounds = new Rect();
        paint.getTextBounds(textLength, namedStart, namedStop, bounds);
        return bounds.right;
    }

    /**
     * @return The {@link Paint.FontMetrics}.
     */
    @SuppressWarnings("ConstantConditions")
    public Paint.FontMetrics getFontMetrics() {
        // Cached until relayout or setTextWithPaint clears it. After changing the text size
        // through getPaint(), call relayout, or line height and baselines stay stale.
        if (fontMetrics == null) {
            fontMetrics = paint.getFontMetrics();
        }
        return fontMetrics;
    }

    /**
     * @return The height of a line
     */
    public float getLineHeight() {
        Paint.FontMetrics fontMetrics = getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    /**
     * @return The {@link TextPaint} that is used to draw the text
     */
    public TextPaint getPaint() {
        return paint;
    }

    /**
     * Writes the bounds of the whole {@link WrappedText} to the transmitted object.
     *
     * @param transformation The rect that receives the bounds.
     * @return The filled transmitted parameter.
     */
    public synchronized MultiRect getBounds(MultiRect transformation) {
        // The height covers every wrapped line, so with a line height of 1200 and 3 lines it is
        // 3600.
        transformation.set(-startOffset, 0, width, lineCount * getLineHeight());
        return transformation;
    }

    /**
     * @return The text that will be wrapped
     */
    public String getText() {
        return text;
    }

    /**
     * Layout the whole {@link WrappedText}
     *
     * @param flexWidth flexible width
     */
    public void relayout(boolean flexWidth) {
        fontMetrics = null;
        splitParagraphs(flexWidth);
    }

    /**
     * Applies a text to the {@link WrappedText} and calculates the whole layout.
     *
     * @param text The new text
     * @param worksWithFlexibleWidth {@code true} if the width should be measured from the text
     */
    public void setText(String text, boolean worksWithFlexibleWidth) {
        this.text = text;
        splitParagraphs(worksWithFlexibleWidth);
    }

    /**
     * Sets the text and the {@link TextPaint} and calculates the whole layout.
     *
     * @param text                   The text that will be used to calculate a new layout.
     * @param worksWithFlexibleWidth {@code true} if the width should be measured from the text
     * @param paint                  The paint that is used to draw the text
     */
    public void setTextWithPaint(String text, boolean worksWithFlexibleWidth, TextPaint paint) {
        this.text = text;
        fontMetrics = null;
        this.paint = paint;
        splitParagraphs(worksWithFlexibleWidth);
    }

    /**
     * @return The {@link TextRenderBuffer} of this text
     */
    public TextRenderBuffer getRenderBuffer() {
        return renderBuffer;
    }

    /**
     * Submits the current layout to the render buffer.
     */
    public void prepareRenderBuffer() {
        // Obtained with MultiRect.obtain() and released with recycle() once the buffer has taken over its values.
        MultiRect bounds = MultiRect.obtain();
        getBounds(bounds);
        renderBuffer.submit(bounds, lineRanges, paint, text, width);
        bounds.recycle();
    }

    /**
     * Draw as wide as needed, but not wider than the given width
     */
    public int setMinWidth(int maxWidth) {
        // Only sets width from the last paragraph split and does not rewrap. Call setWidth or
        // relayout for new line ranges.
        return width = Math.min(measureWidth(), maxWidth);
    }

    /**
     * If set, the width is taken from the widest wrapped line.
     */
    public void setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    /**
     * If set, words without a break point are split at the available width.
     */
    public void setWordWrap(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }

    /**
     * Searches the width at which the wrapped text has the given ratio of width to height.
     */
    public void fitToRatio(float ratio) {
        // Without word wrap and without an inner space every paragraph stays on one line, so the
        // search is skipped and the widest paragraph is used.
        if (wordWrap || text.trim().contains(" ")) {
            String str = text;
            float w;
            int mid;
            int max = measureTextWidth(str, 0, str.length());
            int textWidth = max;
            int min = 0;
            int stop = max - 1;
            max = stop << 1;
            // Searches widths from 0 to 2 * (textWidth - 1), with w as the width/height ratio of
            // the wrapped result. Wider layouts give fewer lines, so a larger ratio means
            // shrinking the width. For empty text textWidth is 0, the loop is skipped and width
            // ends as 0.
            while (min <= max) {
                mid = min + (max - min >> 1);
                width = mid;
                wrapLines();
                w = (mid / (lineCount * getLineHeight()));
                if (ratio < w) {
                    max = mid - 1;
                    stop = max;
                } else if (ratio > w) {
                    min = mid + 1;
                    // Beyond textWidth the whole text already fits on one line, so wider widths
                    // cannot raise the line count further.
                    if (min >= textWidth) {
                        stop = textWidth;
                        break;
                    }
                } else {
                    stop = mid - 1;
                    break;
                }
            }
            width = stop + 1;
            wrapLines();
        } else {
            width = Math.min(measureWidth(), Integer.MAX_VALUE);
        }
    }

    /**
     * Sets the width and wraps the lines again
     */
    public void setWidth(int width) {
        this.width = width;
        wrapLines();
    }

    /**
     * The {@link TextRenderBuffer} contains all the line ranges, the needed {@link TextPaint} and the current
     * text generated by the {@link WrappedText}. To use it the {@link #commit()}-function must be
     * called to ensure that the current instances are synced. {@link #getBounds} and {@link #getPaint()} will deliver
     * committed values.
     *
     * @see WrappedText#prepareRenderBuffer()
     */
    public static class TextRenderBuffer {
        private final Lock lock = new ReentrantLock(true);
        private final MultiRect pendingBounds;
        private final MultiRect bounds;
        private TextPaint paint;
        private String text;
        private int width;
        private TextPaint pendingPaint;
        private Path path;
        private String pendingText;
        private int pendingWidth;
        private volatile boolean pending;
        private int[][] ranges;
        private int[][] pendingRanges;

        /**
         * Create a new top-level {@link TextRenderBuffer}
         */
        public TextRenderBuffer() {
            this.pendingBounds = MultiRect.obtainPermanent();
            this.bounds = MultiRect.obtainPermanent();
            this.pendingRanges = new int[100][2];
            this.ranges = new int[100][2];
            this.pendingPaint = new TextPaint();
            this.paint = new TextPaint();
            this.pendingText = null;
            this.text = null;
            this.pendingWidth = 0;
            this.width = 0;
            this.path = new Path();
            this.pending = false;
        }

        /**
         * Draws the committed {@link #text} to the given {@link Canvas}.
         *
         * @param canvas     The {@link Canvas} that the text will be drawn to
         * @param drawAsText if the text should be drawn as text or as path
         */
        public void draw(Canvas canvas, boolean drawAsText) {
            String text = this.text;
            if (text == null) {
                text = "";
            }
            float x;
            float y = 0;

            switch (paint.getTextAlign()) {
                case LEFT: {
                    x = 0;
                    break;
                }
                case CENTER: {
                    x = (width / 2);
                    break;
                }
                case RIGHT: {
                    x = width;
                    break;
                }
                default:
                    throw new RuntimeException("Paint has not Align align");
            }

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float lineHeight = fontMetrics.bottom - fontMetrics.top;
            for (int i = 0, length = ranges.length; i < length; i++) {
                if (ranges[i][0] == -1) {
                    break;
                }
                // Ranges are clamped to the committed text, because text and ranges only change
                // together in commit.
                int start = Math.max(ranges[i][0], 0);
                int stop = Math.min(ranges[i][1], text.length());

                if (stop > 1 && text.charAt(stop - 1) <= ' ') {
                    stop--;
                }
                if (i == 0) {
                    y -= paint.getFontMetrics().top;
                }

                boolean hasStopHigherThanStart = (stop > start);
                if (hasStopHigherThanStart) {
                    if (drawAsText) {
                        canvas.drawText(text, start, stop, x, y, paint);
                    } else {
                        // Fills the one reused Path per line, so path drawing allocates nothing
                        // per frame.
                        paint.getTextPath(text, start, stop, x, y, path);
                        canvas.drawPath(path, paint);
                    }
                }
                y += lineHeight;
            }
        }

        /**
         * @return the drawing-ready {@link TextPaint}.
         */
        public TextPaint getPaint() {
            return paint;
        }

        /**
         * Writes the committed bounds of the text to the transmitted object.
         *
         * @param transformation The rect that receives the bounds.
         * @return The filled transmitted parameter.
         */
        public MultiRect getBounds(MultiRect transformation) {
            transformation.set(bounds);
            return transformation;
        }

        /**
         * See {@link #getBounds(MultiRect)}. This function obtains a new rect and widens it by a fifth of the line height.
         *
         * @return The filled rect.
         */
        public MultiRect createBounds() {
            MultiRect multiRect = MultiRect.obtain();
            multiRect.set(bounds);
            android.graphics.Paint.FontMetrics paint = this.paint.getFontMetrics();
            // A line height of 1200 widens the rect by 240.
            multiRect.inflate((paint.bottom - paint.top) / 5f);
            return multiRect;
        }


        /**
         * Makes the data in the {@link TextRenderBuffer} ready to commit. Does not ensure that this is already done.
         * For this use the return value of {@link #commit()}.
         *
         * @param transformation the bounds of the text
         * @param words      ranges of the lines to draw
         * @param paint      the {@link TextPaint} to use for drawing
         * @param text       the text to fetch the lines from
         * @param width      the width of the text
         */
        protected void submit(MultiRect transformation, int[][] words, TextPaint paint, String text, int width) {
            // The fair lock keeps submit and commit from interleaving, so text, paint, width,
            // bounds and ranges are always taken over as one set.
            lock.lock();
            pendingText = text;
            pendingWidth = width;
            this.pendingPaint.set(paint);
            this.pendingBounds.set(transformation);
            if (words.length != pendingRanges.length) {
                pendingRanges = Arrays.copyOf(words, words.length);
            } else {
                System.arraycopy(words, 0, pendingRanges, 0, words.length);
            }
            for (int i = 0; i < pendingRanges.length; i++) {
                pendingRanges[i] = pendingRanges[i].clone();
            }
            pending = true;
            lock.unlock();
        }

        /**
         * Synchronizes the data from the pending fields to the non-pending fields
         *
         * @return This buffer
         */
        public TextRenderBuffer commit() {
            // The volatile flag is read before locking, so a frame with nothing new submitted
            // takes no lock. Only data set by submit is copied across.
            if (pending) {
                lock.lock();
                text = pendingText;
                width = pendingWidth;
                paint.set(pendingPaint);
                bounds.set(pendingBounds);
                if (pendingRanges.length != ranges.length) {
                    ranges = Arrays.copyOf(pendingRanges, pendingRanges.length);
                } else {
                    System.arraycopy(pendingRanges, 0, ranges, 0, pendingRanges.length);
                }
                pending = false;
                lock.unlock();
            }
            return this;
        }
    }
}
