/*
 * Keeps one private preferences file, named by NAME, that can only be wiped or given single string
 * entries; each call looks the file up again through the given Context.
 */
package com.tellefen.platforms.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 临时数据: key/value pairs that JS stores with setItem, cleared at every Main.init.
 */
public class AppSharedUtil {
    public static final String NAME = "app_temp_data";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void clear(Context context) {
        get(context).edit().clear().apply();
    }

    /**
     * apply updates the in-memory copy at once and writes to disk later.
     */
    public static void put(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
