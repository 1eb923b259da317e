package oracle.binding;

import java.util.List;

/**
 * Stand-in for Oracle ADF's operation binding (Oracle ADF can't be had here): runs an operation of
 * a page's bindings and keeps the errors of its last run.
 */
public interface OperationBinding {

    Object execute();

    List getErrors();
}
