/*
 * Concrete operation whose dirty-marking only defers to the inherited GlOperation flags.
 */
package ly.img.android.lannovo.backend.operator.preview;

public class GlFilterOperation extends GlOperation {
    @Override
    public void flagAsDirty() {
        super.flagAsDirty();
    }
}
