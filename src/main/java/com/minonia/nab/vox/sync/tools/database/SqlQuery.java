/*
 * Holds a SQL text buffer and its bind arguments, which callers fill in directly.
 */
package com.minonia.nab.vox.sync.tools.database;

import com.minonia.android.util.Logger;

import java.util.ArrayList;

public class SqlQuery {

    protected Logger logger;

    public StringBuilder sql;
    public ArrayList<String> bindArgs;

    public SqlQuery(Logger log) {
        logger = log;
        sql = new StringBuilder();
        bindArgs = new ArrayList<String>();
    }

    @Override
    public String toString() {
        // Only logs an error and gives the default Object text, so the query text must be read
        // from sql.
        logger.error("NabCoreServices", "SqlQuery - Unexpected call to " + SqlQuery.class.getSimpleName() + ".toString()");
        return super.toString();
    }
}
