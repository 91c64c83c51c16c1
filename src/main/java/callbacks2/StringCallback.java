package callbacks2;

/**
 * Callback that receives a single string value.
 */
public interface StringCallback {

    /**
     * Called once per value; the interface puts no rule on whether the value may be null.
     */
    void deliver(String value);
}
