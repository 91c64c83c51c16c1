/*
 * Extends the base attribute description with an indexed flag, which only the five-argument
 * constructor sets.
 */
package app.rcs;

import com.minonia.mobilecomponents.android.messageminder.AttributeDescription;

public class RcsAttributeDescription extends AttributeDescription {
    /**
     * Stays false when the four-argument constructor is used, because Java sets boolean fields to
     * false by default.
     */
    private boolean indexed;

    public RcsAttributeDescription(String name, DBType dbType, int i, String alias) {
        super(name, dbType, i, alias);
    }

    public boolean getIndexed() {
        return this.indexed;
    }

    public RcsAttributeDescription(String name, DBType dbType, int i, String alias, boolean indexed) {
        super(name, dbType, i, alias);
        this.indexed = indexed;
    }
}
