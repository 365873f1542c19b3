/*
 * Single wrapper over one private SharedPreferences file. It offers typed get and put overloads
 * and a remembered-accounts map stored as one JSON string under KEY_HISTORY. Every put writes with
 * apply, so later reads see the change at once, but it reaches disk in the background.
 */
package com.ralrirex.mobile.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrirex.game.sdk.TfzSDK;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The SDK's SharedPreferences ("tfz_sdk_prefs"). The first context given is kept (as its
 * application context); later arguments, null included, are ignored.
 */
public class SpHelperUtil {
    private static final String PREFS_NAME = "tfz_sdk_prefs";
    // 历史账号：用户名 -> 密码 的 JSON
    private static final String KEY_HISTORY = "history_account";

    private static SpHelperUtil sInstance;
    private final SharedPreferences sp;

    private SpHelperUtil(Context context) {
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpHelperUtil getInstance(Context context) {
        if (sInstance == null) {
            // A null first argument falls back to the SDK application, which must then already
            // exist.
            Context ctx = context != null ? context : TfzSDK.getInstance().getApplication();
            // The application context is kept, so the static instance holds no Activity.
            Context app = ctx.getApplicationContext();
            sInstance = new SpHelperUtil(app != null ? app : ctx);
        }
        return sInstance;
    }

    public String get(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean get(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public int get(String key, int def) {
        return sp.getInt(key, def);
    }

    public long get(String key, long def) {
        return sp.getLong(key, def);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * Stores or replaces the password kept for username.
     */
    public void addHistory(String username, String password) {
        HashMap<String, String> history = getHistory();
        // Removing before putting moves an existing name to the end of the insertion-ordered map,
        // so logging in again makes that name the newest entry.
        history.remove(username);
        history.put(username, password == null ? "" : password);
        JSONObject json = new JSONObject();
        try {
            for (String name : history.keySet()) {
                json.put(name, history.get(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole map is rewritten on every call, and the JSON keeps the map's order.
        put(KEY_HISTORY, json.toString());
    }

    /**
     * Username to stored password, oldest first.
     */
    public HashMap<String, String> getHistory() {
        HashMap<String, String> history = new LinkedHashMap<>();
        try {
            // A missing key parses as an empty object; stored text that cannot be parsed throws
            // before any entry is added, leaving an empty map.
            JSONObject json = new JSONObject(get(KEY_HISTORY, "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                // optString turns a non-string value into its text form.
                history.put(name, json.optString(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return history;
    }
}
