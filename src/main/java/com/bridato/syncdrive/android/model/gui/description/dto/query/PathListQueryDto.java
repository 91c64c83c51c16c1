/*
 * Extends a list query with a path string, which the inherited equals and hashCode ignore; the
 * copy constructor carries it over.
 */
package com.bridato.syncdrive.android.model.gui.description.dto.query;

public class PathListQueryDto extends ListQueryDto {

    public String getPath() {
        return mPath;
    }

    public PathListQueryDto(final PathListQueryDto query) {
        super(query);
        mPath = query.mPath;
    }

    public PathListQueryDto(final String path) {
        super();
        mPath = path;
    }

    private String mPath;
}
