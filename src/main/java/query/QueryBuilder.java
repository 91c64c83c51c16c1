package query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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

    /** Runs the query; a further selection given here is joined to the collected ones. */
    public Cursor query(final SQLiteDatabase database, final String[] projection, final String extraSelection,
                        final String[] extraArgs, final String sortOrder, final String limit) {
        setSelectionWithArgs(extraSelection, extraArgs);
        final String where = selection.length() == 0 ? null : selection.toString();
        final String[] args = selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]);
        return database.query(tables, projection, where, args, null, null, sortOrder, limit);
    }
}
