/*
 * Loads a tile layout from an XML resource into a list of PatternTile cells plus an overall width,
 * height and span. Each constructor stores the resource and calls parse, which walks start tags:
 * pattern sets the starting sizes, tile adds one cell, and grid expands into a block of cells. The
 * repeating flag shifts tile columns by the spans seen earlier, and reload reruns parse on the
 * same resource.
 */
package app.calveno;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import app.di.ResourceIdArrays;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CalveNo {
    private int height;
    private ArrayList<PatternTile> tiles;
    private Resources resources;
    private int resourceId;
    private boolean repeating;
    private int width;
    /**
     * Largest rowSpan among tiles, counted only when repeating, combined with the largest rows
     * count among grids, which is counted even when not repeating. It is reset to 0 by each parse.
     */
    private int span;
    private boolean spansRows;

    /**
     * Builds a non-repeating pattern; because parse runs at once, a bad resource throws from the
     * constructor.
     */
    public CalveNo(Resources res, int resId) {
        this.tiles = new ArrayList();
        this.resources = res;
        this.resourceId = resId;
        this.repeating = false;
        parse(res, resId);
    }

    public CalveNo(Resources res, int resId, boolean repeat) {
        this.tiles = new ArrayList();
        this.resources = res;
        this.resourceId = resId;
        this.repeating = repeat;
        parse(res, resId);
    }

    private void parse(Resources resources, int patternId) {
        XmlResourceParser parser = null;
        try {
            ArrayList<PatternTile> parsedTiles = new ArrayList<>();
            // These two are reset before the loop, while tiles, width and height are assigned only
            // after it ends. A failed parse therefore keeps the old tiles and sizes but leaves the
            // span values reset or partial.
            this.span = 0;
            this.spansRows = false;
            parser = resources.getXml(patternId);
            int eventType = parser.getEventType();
            int width = 0;
            int height = 0;
            int columnOffset = 0;
            for (; XmlPullParser.END_DOCUMENT != eventType; eventType = parser.next()) {
                if (XmlPullParser.START_TAG != eventType) {
                    continue;
                }
                String name = parser.getName();
                switch (name) {
                    case "pattern": {
                        // Attributes are read by index into the ResourceIdArrays array, so the
                        // indices must match that array's order. Missing values default to 0 for
                        // sizes and positions and to 1 for spans.
                        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), ResourceIdArrays.patternAttributes);
                        height = array.getInt(2, 0);
                        width = array.getInt(0, 0);
                        array.recycle();
                        break;
                    }
                    case "tile": {
                        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), ResourceIdArrays.tileAttributes);
                        int row = array.getInt(2, 0);
                        int column = array.getInt(0, 0);
                        int rowSpan = array.getInt(3, 1);
                        int columnSpan = array.getInt(1, 1);
                        // Example: a tile at column 0 with columnSpan 2 sets the offset to 1 and
                        // stays at column 0. A following single-span tile at column 1 is then
                        // stored at column 2, past the wide tile.
                        if (this.repeating) {
                            // Repeating patterns shift tile columns by the offset collected so far
                            if (column == 0 && 1 < columnSpan) {
                                columnOffset = columnSpan - 1;
                                this.spansRows = true;
                            } else if (1 < columnSpan) {
                                column += columnSpan - columnOffset;
                                this.spansRows = true;
                                columnOffset = columnOffset + columnSpan - 1;
                            } else {
                                column += columnOffset;
                            }
                            this.span = Math.max(this.span, rowSpan);
                        }
                        parsedTiles.add(new PatternTile(row, column, rowSpan, columnSpan));
                        array.recycle();
                        // Sizes only grow: width tracks the furthest row end and height the
                        // furthest column end, using the shifted column.
                        width = Math.max(width, row + rowSpan);
                        height = Math.max(height, column + columnSpan);
                        break;
                    }
                    case "grid": {
                        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), ResourceIdArrays.gridAttributes);
                        int startRow = array.getInt(5, 0);
                        int startColumn = array.getInt(0, 0);
                        int columns = array.getInt(3, 0);
                        int rows = array.getInt(4, 0);
                        int cellColumnSpan = array.getInt(2, 1);
                        int cellRowSpan = array.getInt(1, 1);
                        height = Math.max(height, columns * cellColumnSpan);
                        array.recycle();
                        // Grid cells fill row by row. Example: 3 columns, 2 rows, cellRowSpan 2
                        // and start 0 put index 4 at row 4/3*2 = 2, column 4%3 = 1. With zero
                        // columns or rows no cells are added and the division never runs.
                        for (int index = 0; index < columns * rows; index++) {
                            int row = index / columns * cellRowSpan + startRow;
                            int column = index % columns * cellColumnSpan + startColumn;
                            if (row == 0) {
                                // Each grid cell in row 0 adds one to the offset used by later
                                // repeating tiles.
                                columnOffset++;
                            }
                            parsedTiles.add(new PatternTile(row, column, cellRowSpan, cellColumnSpan));
                            width = Math.max(width, row + cellRowSpan);
                        }
                        this.span = Math.max(this.span, rows);
                        break;
                    }
                    default:
                        break;
                }
            }
            this.tiles = parsedTiles;
            this.width = width;
            this.height = height;
        } catch (IOException | XmlPullParserException e) {
            throw new RuntimeException("failed to load pattern", e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public PatternTile getTile(int i) {
        // Indices wrap modulo the tile count, so with 5 tiles getTile(7) returns tile 2. A
        // negative index gives a negative remainder and returns null, and an empty pattern throws
        // ArithmeticException.
        int wrappedIndex = i % this.tiles.size();
        if (wrappedIndex < 0 || wrappedIndex >= this.tiles.size()) {
            return null;
        }
        return this.tiles.get(wrappedIndex);
    }

    public int getTileCount() {
        return this.tiles.size();
    }

    public int getSpan() {
        return this.span;
    }

    public boolean isRepeating() {
        return this.repeating;
    }

    public boolean isSpanningRows() {
        return this.spansRows;
    }

    /**
     * Reparses the same resource and replaces the layout; it either returns true or throws, never
     * false.
     */
    public boolean reload() {
        parse(this.resources, this.resourceId);
        return true;
    }
}
