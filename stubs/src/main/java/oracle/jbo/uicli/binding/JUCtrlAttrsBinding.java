package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.binding.AttributeBinding;

/**
 * Stand-in for Oracle ADF's attribute value binding (Oracle ADF can't be had here): reads and
 * writes one attribute of its iterator's current row.
 */
public class JUCtrlAttrsBinding implements AttributeBinding {

    private final DCIteratorBinding iterator;
    private final String attribute;

    public JUCtrlAttrsBinding(DCIteratorBinding iterator, String attribute) {
        this.iterator = iterator;
        this.attribute = attribute;
    }

    public Object getInputValue() {
        return iterator.getCurrentRow().getAttribute(attribute);
    }

    public void setInputValue(Object value) {
        iterator.getCurrentRow().setAttribute(attribute, value);
    }
}
