package com.valrarix.demo.baseutils.bean;

import android.text.TextUtils;

import com.valrarix.demo.baseutils.util.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 电子围栏数据
 */
public class MapArea {
    @Override
    public String toString() {
        return "MapArea{" +
                "linesInList=" + linesInList +
                ", Enable=" + Enable +
                ", Lines='" + Lines + '\'' +
                '}';
    }

    public List<LatLng> linesInList;
    public boolean Enable;
    public String Lines;

    /**
     * Parses Lines only on the first call and caches the result. Later changes to Lines are not
     * picked up unless linesInList is reset to null. Expects a JSON array whose first object holds
     * a "line" array; Lines of another form give an empty list.
     */
    public List<LatLng> getLinesInList() {
        if (linesInList == null) {
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray = new JSONArray(Lines).getJSONObject(0).getJSONArray("line");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            linesInList = JsonUtils.parseList(jsonArray.toString(), LatLng.class);
        }
        return linesInList;
    }

    public static class LatLng {

        @Override
        public String toString() {
            return "LatLng{" +
                    "latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    '}';
        }

        public String latitude;
        public String longitude;

        /**
         * A null or empty latitude reads as "0", so callers parsing it as a number get a value.
         */
        public String getLatitude() {
            return TextUtils.isEmpty(latitude) ? "0" : latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return TextUtils.isEmpty(longitude) ? "0" : longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
