/*
 * Holds one process-wide registry mapping int keys to Table objects. getInstance builds it lazily
 * with double-checked locking on a volatile field, so concurrent first calls create only one
 * instance. Tables are stored in a SparseArray, so getAllTable and getAllKey walk them in
 * ascending key order.
 */
package com.selvabex.db.table;

import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class DbTableAarry implements TableArray {

    private static final String TAG = DbTableAarry.class.getSimpleName();
    private SparseArray<Table> tableArray;
    private static volatile DbTableAarry instance = null;

    private DbTableAarry() {
        tableArray = new SparseArray<Table>();
    }

    public static DbTableAarry getInstance() {
        if (instance == null) {
            synchronized (DbTableAarry.class) {
                if (instance == null) {
                    instance = new DbTableAarry();
                }
            }

        }
        return instance;
    }

    @Override
    public void put(int key, Table value) {
        tableArray.put(key, value);
    }

    @Override
    public Table get(int key) {
        return tableArray.get(key);
    }

    /**
     * The cast is unchecked because of erasure, so it never fails here; a missing key gives null,
     * and a wrong type throws ClassCastException where the caller assigns the result.
     */
    public <T> T get(int key, Class<T> clazz) {
        T t = null;
        try {
            t = (T) tableArray.get(key);
        } catch (Exception e) {
        }
        return t;
    }

    public List<Table> getAllTable() {
        List<Table> tableList = new ArrayList<>();
        for (int i = 0; i < tableArray.size(); i++) {
            Log.e(TAG, "i=" + i);
            tableList.add(tableArray.valueAt(i));
            Log.e(TAG, tableArray.valueAt(i).getCreateText());
        }
        return tableList;
    }

    public List<Integer> getAllKey() {
        List<Integer> keyList = new ArrayList<>();
        for (int i = 0; i < tableArray.size(); i++) {
            keyList.add(tableArray.keyAt(i));
        }
        return keyList;
    }
}
