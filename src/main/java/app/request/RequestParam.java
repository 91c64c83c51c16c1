/*
 * A name and value pair. The value is an Object and is turned into text with toString when it is
 * used as a header or in a query pair.
 */
package app.request;

public class RequestParam {
    private String name;
    private Object value;

    public RequestParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
