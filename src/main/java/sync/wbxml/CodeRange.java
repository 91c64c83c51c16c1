/*
 * Holds a mutable start and end pair of int bounds.
 */
package sync.wbxml;

public class CodeRange {
    public int start;
    public int end;

    public CodeRange(int root, int start, int end) {
        this.start = start;
        this.end = end;
    }
}
