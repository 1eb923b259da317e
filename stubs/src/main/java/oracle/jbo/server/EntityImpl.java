package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Oracle ADF Business Components' entity object (Oracle ADF can't be had here): its
 * attribute values in memory by index, and its state, which remove() turns to deleted.
 */
public class EntityImpl {

    public static final byte STATUS_UNMODIFIED = 0;
    public static final byte STATUS_DELETED = 2;

    private final Map<Integer, Object> values = new HashMap<>();
    private byte state = STATUS_UNMODIFIED;

    protected Object getAttributeInternal(int index) {
        return values.get(index);
    }

    protected void setAttributeInternal(int index, Object value) {
        values.put(index, value);
    }

    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        return getAttributeInternal(index);
    }

    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        setAttributeInternal(index, value);
    }

    public void remove() {
        state = STATUS_DELETED;
    }

    public byte getEntityState() {
        return state;
    }
}
