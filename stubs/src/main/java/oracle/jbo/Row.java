package oracle.jbo;

/**
 * Stand-in for Oracle ADF Business Components' row (Oracle ADF can't be had here): a row of a view
 * object, its attribute values held in memory.
 */
public interface Row {

    /** With refresh: puts back the values the row had when last committed. */
    int REFRESH_UNDO_CHANGES = 1;
    /** With refresh: takes a row that was never committed out of its view object. */
    int REFRESH_FORGET_NEW_ROWS = 2;

    Object getAttribute(String name);

    void setAttribute(String name, Object value);

    void refresh(int flags);

    void remove();
}
