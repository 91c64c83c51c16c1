/*
 * Mutable holder for a single name string, null until set.
 */
package app.model2;

public class NameHolder {

    private String name;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
