package oracle.adf.model;

/**
 * Stand-in for Oracle ADF Model's binding context (Oracle ADF can't be had here): holds the
 * binding container of the page or region being served, which the host sets.
 */
public class BindingContext {

    private static final BindingContext current = new BindingContext();

    private Object currentBindingsEntry;

    public static BindingContext getCurrent() {
        return current;
    }

    public Object getCurrentBindingsEntry() {
        return currentBindingsEntry;
    }

    public void setCurrentBindingsEntry(Object bindings) {
        currentBindingsEntry = bindings;
    }
}
