package query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds one content provider query: the table, and the conditions added one after the other
 * (joined with AND), each with its own arguments.
 */
public class QueryBuilder {

    private String tables;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<>();

    public void setTables(final String tables) {
        this.tables = tables;
    }

    /** Adds a condition without arguments; null or empty adds nothing. */
    public void setSelection(final String condition) {
        setSelectionWithArgs(condition);
    }

    /** Adds a condition and the arguments of its placeholders. */
    public void setSelectionWithArgs(final String condition, final String... args) {
        if (condition == null || condition.isEmpty()) {
            return;
        }
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append('(').append(condition).append(')');
        if (args != null) {
            selectionArgs.addAll(Arrays.asList(args));
        }
    }

    /** Runs the query; groupBy and having as SQLiteDatabase.query takes them. */
    public Cursor query(final SQLiteDatabase database, final String[] projection, final String groupBy,
                        final String having, final String sortOrder, final String limit) {
        return database.query(tables, projection, where(), args(), groupBy, having, sortOrder, limit);
    }

    /**
     * Runs the query. With joinCondition the collected selection is the ON condition of the join
     * the tables end with; it may close its parenthesis and go on with a WHERE, as the caller
     * writes it ("c._id = d.repositoryId) WHERE (selection").
     */
    public Cursor queryWithOptions(final SQLiteDatabase database, final String[] projection, final String sortOrder,
                                   final String limit, final String groupBy, final boolean joinCondition) {
        if (!joinCondition) {
            return database.query(tables, projection, where(), args(), groupBy, null, sortOrder, limit);
        }
        final String where = where();
        final String from = where == null ? tables : tables + " ON " + where;
        return database.rawQuery(SQLiteQueryBuilder.buildQueryString(false, from, projection, null, groupBy, null,
                sortOrder, limit), args());
    }

    private String where() {
        return selection.length() == 0 ? null : selection.toString();
    }

    private String[] args() {
        return selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]);
    }
}
