package callbacks;

/**
 * What a fragment hands its host for call-backs; the menu fragment's stand-in implements it with
 * no call-backs of its own.
 */
public interface FragmentCallback {
}
