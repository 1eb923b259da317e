package oracle.binding;

/**
 * Stand-in for Oracle ADF's attribute binding (Oracle ADF can't be had here): a page's value bound
 * to an attribute of its iterator's current row.
 */
public interface AttributeBinding {

    Object getInputValue();

    void setInputValue(Object value);
}
