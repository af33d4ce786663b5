/*
 * Parses prioritized name and url entries from JSON into lists sorted by descending priority.
 * Callers can then attach the AdRequest2 created for each entry. parseList reads an array stored
 * directly under a given key. parseNestedList reads an array inside a nested object and keeps only
 * entries whose key field matches. Both drop entries whose url is empty or starts with the
 * reversed prefix.
 */
package com.app.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriorityItem implements Comparable {
    private String name;
    private String url;
    private int priority;
    private AdRequest2 request;

    private PriorityItem(String name, String url, int priority) {
        this.name = name;
        this.url = url;
        this.priority = priority;
    }


    public static List<PriorityItem> parseList(JSONObject json, String prefKey, AdInfo settings) {
        List<PriorityItem> list = new ArrayList<>();

        JSONArray array = json.optJSONArray(prefKey);
        // A missing or empty array gives an empty list.
        if (array != null) {
            if (array.length() < 1) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                String name = item.optString(Strings.decode(""), null);
                String url = item.optString(Strings.decode(""), null);
                int priority = item.optInt(Strings.decode(""), 0);
                // Skips entries with no url or with a url starting with the reversed prefix. The
                // name may be null and the priority defaults to 0.
                if (TextUtils.isEmpty(url) || url.startsWith(reversedPrefix())) {
                    continue;
                }
                list.add(new PriorityItem(name, url, priority));
            }

            // Sorts through compareTo, so priorities 3, 7, 5 come out as 7, 5, 3. Equal priorities
            // keep their input order because Collections.sort is stable.
            Collections.sort(list);
        }
        return list;
    }


    public static List<PriorityItem> parseNestedList(JSONObject object, String key, AdInfo config) {
        List<PriorityItem> list = new ArrayList<>();
        JSONObject json = object.optJSONObject(Strings.decode(""));
        if (json == null) {
            return list;
        }

        JSONArray array = json.optJSONArray(Strings.decode(""));
        // Returns an empty list when the nested array is missing or empty.
        if (array == null || array.length() <= 0) {
            return list;
        }

        for (int i = 0; i < array.length(); i++) {
            // Parses each item in its own try block, so a bad entry is skipped without losing the
            // rest.
            try {
                JSONObject item = array.getJSONObject(i);
                if (item == null)
                    continue;
                String name = item.optString(Strings.decode(""), null);
                String url = item.optString(Strings.decode(""), null);
                int priority = item.optInt(Strings.decode(""), 0);
                String itemKey = item.optString(Strings.decode(""), "");
                if (TextUtils.isEmpty(url) || url.startsWith(reversedPrefix())) {
                    continue;
                }

                // An entry with an empty key field never matches, whatever key was requested.
                if (!TextUtils.isEmpty(itemKey)) {

                    if (itemKey.equals(key)) {
                        list.add(new PriorityItem(name, url, priority));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Collections.sort(list);

        return list;
    }

    /**
     * Reverses the decoded text character by character. Both parsers compare url prefixes against
     * this reversed form.
     */
    private static String reversedPrefix() {
        String prefix = Strings.decode("");
        return new StringBuilder(prefix).reverse().toString();
    }


    /**
     * Higher priority sorts first. With this = 3 and another = 7 the result is 4, which places
     * another before this.
     */
    public int comparePriority(PriorityItem another) {
        return another.getPriority() - this.getPriority();
    }


    public String getName() {
        return name;
    }


    /**
     * Parsing never sets the request; callers attach it afterwards.
     */
    public void setRequest(AdRequest2 request) {
        this.request = request;
    }

    public AdRequest2 getRequest() {
        return this.request;
    }

    public String getUrl() {
        return url;
    }


    /**
     * Casts without checking, so comparing against anything other than a PriorityItem throws
     * ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        return comparePriority((PriorityItem) another);
    }

    public int getPriority() {
        return priority;
    }
}
