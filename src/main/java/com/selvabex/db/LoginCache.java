/*
 * Maps array index 0, 1 and 2 to the keys account, password and usertype in the private
 * "loginInfo" preferences file. Reads fill in empty strings for any missing key. Saves and clears
 * commit synchronously and return the commit result.
 */
package com.selvabex.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the same "loginInfo" file and keys as com.selvabex.cache.LoginCache, so both classes
 * see each other's data.
 */
public class LoginCache {
    public static String[] getLoginInfo(Context context) {
        // Each call returns a new three-element array, so changing it does not touch the stored
        // values until it is passed to saveLoginInfo.
        String[] loginInfo = new String[3];
        SharedPreferences preference = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        loginInfo[0] = preference.getString("account", "");
        loginInfo[1] = preference.getString("password", "");
        loginInfo[2] = preference.getString("usertype", "");
        return loginInfo;
    }

    /**
     * loginInfo must have at least three elements, or indexing throws before the commit.
     */
    public static boolean saveLoginInfo(Context context, String[] loginInfo) {
        SharedPreferences preference = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("account", loginInfo[0]);
        editor.putString("password", loginInfo[1]);
        editor.putString("usertype", loginInfo[2]);
        return editor.commit();
    }

    public static boolean clear(Context context) {
        SharedPreferences preference = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Blank strings are written instead of removing the keys, so a later getLoginInfo returns
        // three empty strings, the same as a fresh install.
        editor.putString("account", "");
        editor.putString("password", "");
        editor.putString("usertype", "");
        return editor.commit();
    }

}
