package oracle.adf.model.binding;

import oracle.jbo.Row;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Stand-in for Oracle ADF Model's iterator binding (Oracle ADF can't be had here): a page's view of
 * the rows of one view object.
 */
public class DCIteratorBinding {

    private final String name;
    private final ViewObjectImpl viewObject;

    public DCIteratorBinding(String name, ViewObjectImpl viewObject) {
        this.name = name;
        this.viewObject = viewObject;
    }

    public String getName() {
        return name;
    }

    public ViewObjectImpl getViewObject() {
        return viewObject;
    }

    public Row[] getAllRowsInRange() {
        return viewObject.getAllRowsInRange();
    }

    public Row getCurrentRow() {
        return viewObject.getCurrentRow();
    }

    public Row getRowAtRangeIndex(int index) {
        return viewObject.getRowAtRangeIndex(index);
    }

    public void executeQuery() {
        viewObject.executeQuery();
    }
}
