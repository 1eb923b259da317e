package oracle.jbo;

/**
 * Stand-in for Oracle ADF Business Components' row iterator (Oracle ADF can't be had here): rows
 * in a range, one of them current.
 */
public interface RowIterator {

    Row[] getAllRowsInRange();

    Row getCurrentRow();

    boolean setCurrentRow(Row row);

    Row getRowAtRangeIndex(int index);
}
