/*
 * Stand-in for the request parameters of the SDK's renamed HTTP library copy (see com.c.a.b_2).
 */
package com.c.a.j;

import java.util.LinkedHashMap;

public class a {
    public final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }
}
