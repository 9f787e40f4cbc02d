/*
 * Stores one boolean flag, "uploadContact", in a private preferences file named "StateCache". The
 * flag reads false until it is set, and the writes commit synchronously and report success.
 */
package com.selvabex.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class StateCache {
    public static boolean isUploadContact(Context context){
        SharedPreferences preference=context.getSharedPreferences("StateCache", Context.MODE_PRIVATE);
        return preference.getBoolean("uploadContact", false);
    }
    public static boolean setUploadContact(Context context,boolean state){
        SharedPreferences preference=context.getSharedPreferences("StateCache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preference.edit();
        editor.putBoolean("uploadContact", state);
        return editor.commit();
    }
    public static boolean clear(Context context){
        SharedPreferences preference=context.getSharedPreferences("StateCache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preference.edit();
        // This removes every key in the StateCache file, not only the flag, so isUploadContact
        // reads false again afterwards.
        editor.clear();
        return editor.commit();
    }
}
