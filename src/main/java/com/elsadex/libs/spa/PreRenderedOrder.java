/*
 * Gson root model of a pre-rendered order, holding its lines.
 */
package com.elsadex.libs.spa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreRenderedOrder implements Serializable {
    @Expose(deserialize = true, serialize = true)
    @SerializedName("Lines")
    Line[] Lines;

    public Line[] getLines() {
            return Lines;
    }

    /**
     * Copies the line references into a new array; an empty array leaves Lines as it was.
     */
    public void setLines(Line[] lines) {
        int length = lines.length;
        if(length > 0) {
            Lines = new Line[length];
            System.arraycopy(lines, 0, Lines, 0, length);
        }
    }
}
