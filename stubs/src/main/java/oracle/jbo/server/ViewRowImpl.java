package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.Row;

/**
 * Stand-in for Oracle ADF Business Components' view row (Oracle ADF can't be had here): its values
 * in memory, and those it had when last committed (none while it is new).
 */
public class ViewRowImpl implements Row {

    private final ViewObjectImpl viewObject;
    private final Map<String, Object> values = new HashMap<>();
    private Map<String, Object> committed;

    ViewRowImpl(ViewObjectImpl viewObject) {
        this.viewObject = viewObject;
    }

    public Object getAttribute(String name) {
        return values.get(name);
    }

    public void setAttribute(String name, Object value) {
        values.put(name, value);
    }

    public void refresh(int flags) {
        if (committed == null) {
            if ((flags & REFRESH_FORGET_NEW_ROWS) != 0)
                viewObject.forget(this);
        } else if ((flags & REFRESH_UNDO_CHANGES) != 0) {
            values.clear();
            values.putAll(committed);
        }
    }

    public void remove() {
        viewObject.removeRow(this);
    }

    boolean isNew() {
        return committed == null;
    }

    void keep() {
        committed = new HashMap<>(values);
    }
}
