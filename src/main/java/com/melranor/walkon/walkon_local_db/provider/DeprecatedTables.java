/*
 * Declares a table name field that its constructor sets for each constant.
 */
package com.melranor.walkon.walkon_local_db.provider;

public enum DeprecatedTables {
    ;

    String tableName;

    DeprecatedTables(String tableName) {
        this.tableName = tableName;
    }
}
