/*
 * Opens the SQLite database "yanxiaobenbu" and builds its schema from a registry of table objects
 * that is filled at construction. onCreate runs each table's create statement. onUpgrade drops and
 * recreates every table, so any version change discards all stored rows. getTableFactory hands the
 * registry to callers, who fetch tables by the same integer keys.
 */
package com.selvabex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvabex.db.table.ClassInfoTable;
import com.selvabex.db.table.ClassSiteMenuTable;
import com.selvabex.db.table.DbTableAarry;
import com.selvabex.db.table.Table;
import com.selvabex.db.table.UserInfoTable;

import java.util.List;

/**
 * Database
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "yanxiaobenbu";

    private DbTableAarry factory;


    public DbHelper(Context context, int version) {
        super(context, DB_NAME, null, version);
        initFactory();
    }


    private void initFactory() {
        factory = DbTableAarry.getInstance();
        // Callers look tables up by these keys; DbManager uses key 1 for user info.
        factory.put(1, new UserInfoTable(this));
        factory.put(2, new ClassInfoTable(this));
        factory.put(3, new ClassSiteMenuTable(this));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        List<Table> tableList = factory.getAllTable();
        for (Table table : tableList) {
            db.execSQL(table.getCreateText());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        List<Table> tableList = factory.getAllTable();
        for (Table table : tableList) {
            // Each table's delete statement runs before its create statement so that the create
            // does not meet the old table.
            db.execSQL(table.getDeleteText());
            db.execSQL(table.getCreateText());
        }
    }

    public DbTableAarry getTableFactory() {
        return this.factory;
    }
}
