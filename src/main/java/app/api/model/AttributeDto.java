/*
 * Holds one name/value string pair that Gson maps under the JSON keys "name" and "value". The
 * empty constructor gives a blank instance, and the two-argument one sets both fields at once.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class AttributeDto {

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public AttributeDto() {

    }

    public AttributeDto(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
