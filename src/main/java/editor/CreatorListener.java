package editor;

/**
 * The object that ParcelableModel's creator hands each EditorData it reads back from a parcel, so
 * that the instance gets its dependencies. The application registers itself as this listener.
 */
public interface CreatorListener {
}
