package callbacks;

/**
 * What the print shop's image grid calls back: the "add more" cell asks for more photos.
 */
public interface IxmeRioCallback {

    /**
     * @param source where the request comes from, passed on to the photo picker
     */
    void addMorePhotos(String source);
}
