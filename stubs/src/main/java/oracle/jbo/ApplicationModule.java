package oracle.jbo;

/**
 * Stand-in for Oracle ADF Business Components' application module (Oracle ADF can't be had here):
 * the data model that holds the view objects by instance name.
 */
public interface ApplicationModule {

    Object findViewObject(String name);
}
