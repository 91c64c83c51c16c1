/*
 * Mutable progress record for a named item: name and total are fixed at construction, progress can
 * be updated, and selected is a public flag.
 */
package app.progress;

public class ProgressState2 {
    private final String name;
    private int progress;
    private int total;
    public boolean selected;

    /**
     * Argument order is progress, total, then name.
     */
    public ProgressState2(int progress, int total, String name) {
        this.progress = progress;
        this.total = total;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
