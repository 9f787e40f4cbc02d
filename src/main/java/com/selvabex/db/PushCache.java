/*
 * Keeps integer counters for each notification category in the private "push_cache" preferences
 * file, through one lazily created shared instance. Callers pass one of the public key constants,
 * and a counter that was never written reads as 0. All four operations synchronize on the
 * instance, so increase's read, add and write cannot interleave with another call on it.
 */
package com.selvabex.db;

import android.content.Context;
import android.content.SharedPreferences;

public class PushCache {
    private static final String PUSH_CACHE = "push_cache";
    public static final String NOTICE_COUNT = "notice_count";
    public static final String AFFICHE_COUNT = "affiche_count";
    public static final String DAFEN_COUNT = "dafen_count";
    public static final String VOTE_COUNT = "vote_count";
    public static final String REPAIR_COUNT = "repair_count";
    public static final String LEAVE_COUNT = "leave_count";
    private static PushCache instance = null;
    private SharedPreferences preference;

    /**
     * The preferences handle is fetched once and reused, so only the context given to the first
     * getInstance call matters.
     */
    private PushCache(Context context) {
        preference = context.getSharedPreferences(PUSH_CACHE,
                Context.MODE_PRIVATE);
    }

    public static PushCache getInstance(Context context) {
        if (instance == null) {
            synchronized (PushCache.class) {
                if (instance == null) {
                    instance = new PushCache(context);
                }
            }
        }
        return instance;
    }

    public synchronized boolean saveCache(String key, int value) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public synchronized int getCache(String key) {
        return preference.getInt(key, 0);
    }

    /**
     * Example: a stored 4 becomes 5, and a key never written goes from 0 to 1. At
     * Integer.MAX_VALUE, adding one wraps to Integer.MIN_VALUE.
     */
    public synchronized boolean increase(String key) {
        int oldValue = preference.getInt(key, 0);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(key, oldValue + 1);
        return editor.commit();
    }

    public synchronized boolean reset(String key) {
        SharedPreferences.Editor editor = preference.edit();
        // Writes 0 instead of removing the key; getCache reads 0 either way.
        editor.putInt(key, 0);
        return editor.commit();
    }

}
