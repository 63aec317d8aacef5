/*
 * Reads and writes the app's private gamestrategy preferences, including the signed-in user kept
 * as JSON under USER_INFO.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.UserInfo;

public class PreferenceUtils {
    /**
     * Null until init, so init must run before any other method here.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("gamestrategy", Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void setStringValue(String key, String value) {
        // apply saves to disk in the background, while a read right after already sees the new
        // value.
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** The signed-in user as sign-in stored it; an empty user when nobody has signed in. */
    public static UserInfo getUserValue() {
        String user = getStringValue("USER_INFO", "");
        // An unset or empty entry gives a fresh UserInfo instead of null.
        return TextUtils.isEmpty(user) ? new UserInfo() : JSON.parseObject(user, UserInfo.class);
    }

    public static void setUserValue(UserInfo user) {
        setStringValue("USER_INFO", JSON.toJSONString(user));
    }
}
