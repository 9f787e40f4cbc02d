/*
 * Int-keyed registry for storing and looking up Table instances.
 */
package com.selvabex.db.table;

public interface TableArray {

    void put(int key, Table value);

    Table get(int key);
}
