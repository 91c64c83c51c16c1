/*
 * Immutable position and size of one cell within a pattern, with all four values fixed at
 * construction.
 */
package app.calveno;

public class PatternTile {
    private final int column;
    private final int columnSpan;
    private final int row;
    private final int rowSpan;

    /**
     * Argument order is row, column, rowSpan, columnSpan, which differs from the field order.
     */
    public PatternTile(int row, int column, int rowSpan, int columnSpan) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    public int getColumn() {
        return this.column;
    }

    public int getColumnSpan() {
        return this.columnSpan;
    }

    public int getRow() {
        return this.row;
    }

    public int getRowSpan() {
        return this.rowSpan;
    }
}
