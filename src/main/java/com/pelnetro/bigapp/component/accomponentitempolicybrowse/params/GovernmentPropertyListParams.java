package com.pelnetro.bigapp.component.accomponentitempolicybrowse.params;

import com.pelnetro.innochina.core.entity.params.base.AppPageParams;

/**
 * Filters of the industry policy list: a keyword within one industry.
 */
public class GovernmentPropertyListParams extends AppPageParams {
    private String keyword;
    private String propertyId;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }
}
