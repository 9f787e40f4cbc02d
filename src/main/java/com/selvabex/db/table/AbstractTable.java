/*
 * Base for the table classes: it keeps the DbHelper they open databases through and the SQL
 * fragments their create statements are built from.
 */
package com.selvabex.db.table;

import com.selvabex.db.DbHelper;

public abstract class AbstractTable implements Table{

    protected static final String START = "create table ";
    protected static final String INTEGER = " integer,";
    protected static final String VARCHAR = " varchar,";
    protected static final String BOOLEAN=" boolean,";
    protected static final String END_VARCHAR = " varchar)";


    protected DbHelper dbHelper;

    public AbstractTable(DbHelper dbHelper){
        this.dbHelper=dbHelper;
    }

}
