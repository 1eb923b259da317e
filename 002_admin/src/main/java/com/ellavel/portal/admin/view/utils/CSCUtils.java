package com.ellavel.portal.admin.view.utils;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.binding.AttributeBinding;
import oracle.binding.OperationBinding;
import oracle.jbo.Row;

/**
 * Finds the bindings of the current page by name, and reads, writes and undoes through them.
 */
public class CSCUtils {

    public static DCBindingContainer getBindingContainer() {
        return (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
    }

    public static DCIteratorBinding findIterator(String name) {
        return getBindingContainer().findIteratorBinding(name);
    }

    public static OperationBinding findOperation(String name) {
        return getBindingContainer().getOperationBinding(name);
    }

    public static void setBoundAttributeValue(String name, Object value) {
        AttributeBinding binding = (AttributeBinding)getBindingContainer().getControlBinding(name);
        binding.setInputValue(value);
    }

    public static Object getBoundAttributeValue(String name) {
        AttributeBinding binding = (AttributeBinding)getBindingContainer().getControlBinding(name);
        return binding.getInputValue();
    }

    /**
     * Undoes the changes of the iterator's current row; a row that was never committed is dropped.
     */
    public static void cancelChangesCurrentRow(String iteratorName) {
        Row row = findIterator(iteratorName).getCurrentRow();
        if (row != null)
            row.refresh(Row.REFRESH_UNDO_CHANGES | Row.REFRESH_FORGET_NEW_ROWS);
    }

    /**
     * Undoes the changes of every row of the iterator; rows that were never committed are dropped.
     */
    public static void cancelChanges(String iteratorName) {
        for (Row row : findIterator(iteratorName).getAllRowsInRange()) {
            row.refresh(Row.REFRESH_UNDO_CHANGES | Row.REFRESH_FORGET_NEW_ROWS);
        }
    }
}
