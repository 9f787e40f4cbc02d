/*
 * Keeps a three-element login record (account, password, user type) in a private
 * shared-preferences file named "loginInfo", one key per array slot. getLoginInfo reads the record
 * back, saveLoginInfo writes it, and clear blanks it. Both write methods commit synchronously and
 * return whether the commit succeeded.
 */
package com.selvabex.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginCache {
    public static String[] getLoginInfo(Context context){
        // Index 0 is account, 1 is password and 2 is user type; any key not yet stored reads as an
        // empty string.
        String[] loginInfo=new String[3];
        SharedPreferences preference=context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        loginInfo[0]=preference.getString("account", "");
        loginInfo[1]=preference.getString("password", "");
        loginInfo[2]=preference.getString("usertype", "");
        return loginInfo;
    }
    /**
     * The array needs at least three elements, otherwise indexing throws before anything is
     * committed.
     */
    public static boolean saveLoginInfo(Context context,String[] loginInfo){
        SharedPreferences preference=context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preference.edit();
        editor.putString("account",loginInfo[0]);
        editor.putString("password",loginInfo[1]);
        editor.putString("usertype",loginInfo[2]);
        return editor.commit();
    }
    public static boolean clear(Context context){
        SharedPreferences preference=context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preference.edit();
        // The keys are overwritten with empty strings rather than removed, and getLoginInfo reads
        // that the same as never saved.
        editor.putString("account", "");
        editor.putString("password", "");
        editor.putString("usertype", "");
        return editor.commit();
    }

}
