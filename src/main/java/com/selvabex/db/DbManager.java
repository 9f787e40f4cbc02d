/*
 * Lazily creates one process-wide manager that opens the database at version 1 and works on the
 * user-info table registered under key 1. Saves and updates each run on a new background thread
 * and return before the write finishes. Reads and clears run on the calling thread, so a read made
 * straight after a save may not yet see the row.
 */
package com.selvabex.db;

import android.content.Context;

import com.selvabex.beans.UserInfo;
import com.selvabex.db.table.DbTableAarry;
import com.selvabex.db.table.UserInfoTable;

/**
 * <p/>
 * DB 管理器
 */
public class DbManager {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * manager to other threads.
     */
    private static volatile DbManager instance = null;

    private DbTableAarry tableArray;
    private DbHelper dbHelper;


    private DbManager(Context context) {
        dbHelper = new DbHelper(context, 1);
        tableArray = dbHelper.getTableFactory();
    }

    /**
     * Only the context from the first call is used; every later call returns that same instance.
     */
    public static DbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager(context);
                }
            }
        }
        return instance;
    }

    // 保存用户信息
    public boolean saveUserInfo(final UserInfo userInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfoTable table = tableArray.get(1, UserInfoTable.class);
                if (table != null) {
                    table.saveUserInfo(userInfo);
                }
            }
        }).start();
        // Returns true regardless of whether the write later succeeds or the table is found.
        return true;
    }

    public void updateUserInfo(final UserInfo userInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfoTable table = tableArray.get(1, UserInfoTable.class);
                if (table != null) {
                    // Clearing before saving leaves this user as the table's only record once the
                    // thread finishes.
                    table.clearTable();
                    table.saveUserInfo(userInfo);
                }
            }
        }).start();
    }

    // 获取用户信息
    public UserInfo getUserInfo() {
        UserInfoTable table = tableArray.get(1, UserInfoTable.class);
        // Returns null when no table is registered under key 1; otherwise it returns whatever the
        // table's getUserInfo gives.
        return table != null ? table.getUserInfo() : null;
    }

    // 清除用户信息
    public void clearUserInfo() {
        UserInfoTable table = tableArray.get(1, UserInfoTable.class);
        if (table != null) {
            table.clearTable();
        }

    }

}
