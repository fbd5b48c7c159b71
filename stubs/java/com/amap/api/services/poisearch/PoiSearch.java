/*
 * Stand-in for the AMap SDK class com.amap.api.services.poisearch.PoiSearch (not the real SDK):
 * there is no place server, so the search runs over a small place list (amap-places.json on the
 * class path). A place matches when the keyword is in its name or address and it lies in the
 * query's city (any city when none is given). The page asked for is passed to the listener on the
 * main looper with code 1000 (success).
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The search runs on the caller's thread, reading and parsing the place list on first use, and
 * only the listener call is posted to the main looper, whereas the AMap SDK's searchPOIAsyn
 * returns at once and searches in the background.
 */
public class PoiSearch {
    private static final int CODE_SUCCESS = 1000;
    private static JSONArray places;

    private Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String query;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        // The place list has no categories, so ctgr does not narrow the search.
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        // Pages are counted from 1.
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void searchPOIAsyn() {
        final PoiResult result = search(query);
        final OnPoiSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private static PoiResult search(Query query) {
        String keyword = query.query == null ? "" : query.query.trim();
        String city = query.city == null ? "" : query.city.trim();
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        List<String> otherCitys = new ArrayList<String>();
        try {
            JSONArray all = places();
            for (int i = 0; i < all.length(); i++) {
                JSONObject place = all.getJSONObject(i);
                String name = place.getString("name");
                String address = place.getString("address");
                if (!name.contains(keyword) && !address.contains(keyword)) {
                    continue;
                }
                String placeCity = place.getString("city");
                if (city.isEmpty() || placeCity.contains(city) || city.contains(placeCity)) {
                    found.add(new PoiItem(name, address, place.getString("adName"), place.getString("direction"),
                            new LatLonPoint(place.getDouble("lat"), place.getDouble("lng"))));
                } else if (!otherCitys.contains(placeCity)) {
                    otherCitys.add(placeCity);
                }
            }
        } catch (JSONException e) {
            // A place list that is not valid JSON throws here instead of reaching the listener as
            // an error code, which is how the AMap SDK reports a failed search.
            throw new IllegalStateException("amap-places.json", e);
        }
        int from = Math.min(found.size(), Math.max(query.pageNum - 1, 0) * query.pageSize);
        int to = Math.min(found.size(), from + query.pageSize);
        ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(from, to));
        return new PoiResult(query, page, found.isEmpty() ? otherCitys : new ArrayList<String>());
    }

    private static synchronized JSONArray places() throws JSONException {
        if (places == null) {
            InputStream in = PoiSearch.class.getClassLoader().getResourceAsStream("amap-places.json");
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                places = new JSONArray(out.toString("UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException("amap-places.json", e);
            }
        }
        return places;
    }
}
