/*
 * Abstract subtype of GlOperation that adds no members of its own.
 */
package ly.img.android.lannovo.backend.operator.preview;

public abstract class GlScreenOperation extends GlOperation {
}
