/*
 * Adds a query name, repository and path to the ListQueryDto named by the import, since a
 * single-type import takes precedence over the same-named class in this package.
 */
package com.minonia.mobilecomponents.android.assetscanner.model;

import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;

public class SearchQueryDto extends ListQueryDto {

    private static final long serialVersionUID = 4935996318313962934L;
    private String queryName;
    private String repository;
    private String path;

    /**
     * The superclass copy runs first, then this copies its three own fields and the date range.
     */
    public SearchQueryDto(SearchQueryDto pListQueryDtoInformation) {
        super(pListQueryDtoInformation);
        this.queryName = pListQueryDtoInformation.queryName;
        this.repository = pListQueryDtoInformation.repository;
        this.path = pListQueryDtoInformation.path;
        this.setDateRange(pListQueryDtoInformation.getDateRange());
    }

    /**
     * @return the queryName
     */
    public String getQueryName() {
        return queryName;
    }
}
