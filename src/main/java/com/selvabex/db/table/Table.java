/*
 * Contract for a table: its create and drop SQL, and emptying its rows.
 */
package com.selvabex.db.table;

public interface Table {

    String getCreateText();

    String getDeleteText();

    void clearTable();

}
