/*
 * Stand-in for the AMap SDK class com.amap.api.services.poisearch.PoiResult (not the real SDK): one
 * page of places found for a query, plus the other cities of the place list that hold matches
 * (suggested when the query's city holds none).
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final List<String> suggestionCitys;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<String> suggestionCitys) {
        this.query = query;
        this.pois = pois;
        this.suggestionCitys = suggestionCitys;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    public List<String> getSearchSuggestionCitys() {
        return suggestionCitys;
    }

    // The place list has no other words to offer.
    public List<String> getSearchSuggestionKeywords() {
        return new ArrayList<String>();
    }
}
