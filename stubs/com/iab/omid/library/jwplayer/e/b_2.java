/*
 * Stand-in for the partner build of the IAB Open Measurement SDK, which no package registry serves:
 * the JSON comparison that tells whether a view hierarchy changed since it was last sent.
 */
package com.iab.omid.library.jwplayer.e;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class b_2 {
    /**
     * Whether both trees hold the same keys with the same values; null equals only null.
     */
    public static boolean b(JSONObject first, JSONObject second) {
        if (first == null || second == null) {
            return first == second;
        }
        if (first.length() != second.length()) {
            return false;
        }
        Iterator<String> keys = first.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!second.has(key) || !same(first.opt(key), second.opt(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object first, Object second) {
        if (first instanceof JSONObject && second instanceof JSONObject) {
            return b((JSONObject) first, (JSONObject) second);
        }
        if (first instanceof JSONArray && second instanceof JSONArray) {
            JSONArray one = (JSONArray) first;
            JSONArray two = (JSONArray) second;
            if (one.length() != two.length()) {
                return false;
            }
            for (int i = 0; i < one.length(); i++) {
                if (!same(one.opt(i), two.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        return first.equals(second);
    }
}
