package com.pelnetro.common.map.poi;

import java.util.List;

/**
 * A page of places and the query it answers.
 */
public class PoiSearchResultDTO {
    private PoiQuery query;
    private List<PoiItemDTO> pois;

    public PoiSearchResultDTO(PoiQuery query, List<PoiItemDTO> pois) {
        this.query = query;
        this.pois = pois;
    }

    public PoiQuery getQuery() {
        return query;
    }

    public List<PoiItemDTO> getPois() {
        return pois;
    }
}
