package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.RowIterator;

/**
 * Stand-in for Oracle ADF Business Components' view object (Oracle ADF can't be had here): its rows
 * in memory, all in one range, one of them current. A removed row stays out until commit or comes
 * back on rollback. Posting refuses a row that lacks a mandatory attribute.
 */
public class ViewObjectImpl implements RowIterator {

    private final String name;
    private final DBTransaction transaction;
    private final List<ViewRowImpl> rows = new ArrayList<>();
    private final List<ViewRowImpl> removed = new ArrayList<>();
    private List<String> mandatory = new ArrayList<>();
    private int current = -1;

    ViewObjectImpl(String name, DBTransaction transaction) {
        this.name = name;
        this.transaction = transaction;
    }

    public String getName() {
        return name;
    }

    public void setMandatoryAttributes(String... names) {
        mandatory = Arrays.asList(names);
    }

    public Row createRow() {
        return new ViewRowImpl(this);
    }

    /** Inserts the row after the current one and makes it current. */
    public void insertRow(Row row) {
        current = current + 1;
        rows.add(current, (ViewRowImpl) row);
    }

    public DBTransaction getDBTransaction() {
        return transaction;
    }

    /** Reads the rows again: the first becomes current. */
    public void executeQuery() {
        current = rows.isEmpty() ? -1 : 0;
    }

    public Row[] getAllRowsInRange() {
        return rows.toArray(new Row[0]);
    }

    public Row getCurrentRow() {
        return current < 0 ? null : rows.get(current);
    }

    public boolean setCurrentRow(Row row) {
        current = rows.indexOf(row);
        return current >= 0;
    }

    public Row getRowAtRangeIndex(int index) {
        return index < rows.size() ? rows.get(index) : null;
    }

    public void removeCurrentRow() {
        if (current >= 0)
            rows.get(current).remove();
    }

    void removeRow(ViewRowImpl row) {
        forget(row);
        if (!row.isNew())
            removed.add(row);
    }

    void forget(ViewRowImpl row) {
        int index = rows.indexOf(row);
        rows.remove(row);
        if (index <= current)
            current = Math.min(Math.max(current - 1, 0), rows.size() - 1);
    }

    public void validate() {
        for (ViewRowImpl row : rows) {
            for (String attribute : mandatory) {
                if (row.getAttribute(attribute) == null)
                    throw new IllegalStateException(name + ": " + attribute + " is required");
            }
        }
    }

    void post() {
        for (ViewRowImpl row : rows) {
            if (row.isNew() && row.getAttribute("Id") == null)
                row.setAttribute("Id", transaction.nextId());
        }
    }

    void commit() {
        removed.clear();
        for (ViewRowImpl row : rows) {
            row.keep();
        }
    }

    void rollback() {
        for (ViewRowImpl row : new ArrayList<>(rows)) {
            row.refresh(Row.REFRESH_UNDO_CHANGES | Row.REFRESH_FORGET_NEW_ROWS);
        }
        rows.addAll(removed);
        removed.clear();
        executeQuery();
    }
}
