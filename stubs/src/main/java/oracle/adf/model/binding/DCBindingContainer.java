package oracle.adf.model.binding;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adf.model.RegionBinding;
import oracle.binding.AttributeBinding;
import oracle.binding.OperationBinding;

/**
 * Stand-in for Oracle ADF Model's binding container (Oracle ADF can't be had here): a page's or
 * region's iterator, operation and attribute bindings by name, as its page definition would
 * declare them. Refreshing to prepare the model executes its iterators; validating checks their
 * rows.
 */
public class DCBindingContainer implements RegionBinding {

    private final Map<String, DCIteratorBinding> iterators = new LinkedHashMap<>();
    private final Map<String, Object> controls = new LinkedHashMap<>();

    public void addIteratorBinding(DCIteratorBinding iterator) {
        iterators.put(iterator.getName(), iterator);
    }

    public void addControlBinding(String name, Object binding) {
        controls.put(name, binding);
    }

    public DCIteratorBinding findIteratorBinding(String name) {
        return iterators.get(name);
    }

    public OperationBinding getOperationBinding(String name) {
        return (OperationBinding) controls.get(name);
    }

    public AttributeBinding getControlBinding(String name) {
        return (AttributeBinding) controls.get(name);
    }

    public void refresh(int refreshFlag) {
        if (refreshFlag == PREPARE_MODEL) {
            for (DCIteratorBinding iterator : iterators.values()) {
                iterator.executeQuery();
            }
        }
    }

    public void validate() {
        for (DCIteratorBinding iterator : iterators.values()) {
            iterator.getViewObject().validate();
        }
    }
}
