/*
 * Each execute clears the last run's errors, dispatches on the action name and records any
 * RuntimeException in place of throwing it, including the one for an unknown name; it always
 * returns null.
 */
package oracle.jbo.uicli.binding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.binding.OperationBinding;
import oracle.jbo.Row;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Stand-in for Oracle ADF's action binding (Oracle ADF can't be had here): runs one of the
 * built-in operations on its iterator's view object (Commit, Rollback, Delete, CreateInsert,
 * CreateWithParams with its parameters, Execute); what it throws becomes its errors.
 */
public class JUCtrlActionBinding implements OperationBinding {

    private final String action;
    private final DCIteratorBinding iterator;
    private final Map<String, Object> parameters;
    private final List<Exception> errors = new ArrayList<>();

    public JUCtrlActionBinding(String action, DCIteratorBinding iterator, Map<String, Object> parameters) {
        this.action = action;
        this.iterator = iterator;
        this.parameters = parameters;
    }

    public Object execute() {
        errors.clear();
        ViewObjectImpl viewObject = iterator.getViewObject();
        try {
            switch (action) {
            case "Commit":
                viewObject.getDBTransaction().commit();
                break;
            case "Rollback":
                viewObject.getDBTransaction().rollback();
                break;
            case "Delete":
                viewObject.removeCurrentRow();
                break;
            case "Execute":
                viewObject.executeQuery();
                break;
            case "CreateInsert":
            case "CreateWithParams":
                Row row = viewObject.createRow();
                for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
                    row.setAttribute(parameter.getKey(), parameter.getValue());
                }
                viewObject.insertRow(row);
                break;
            default:
                throw new UnsupportedOperationException(action);
            }
        } catch (RuntimeException e) {
            errors.add(e);
        }
        return null;
    }

    public List getErrors() {
        return errors;
    }
}
