package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.ApplicationModule;

/**
 * Stand-in for Oracle ADF Business Components' application module (Oracle ADF can't be had here).
 * Its view objects and view links are made by instance name, kept in memory, and share one
 * transaction.
 */
public class ApplicationModuleImpl implements ApplicationModule {

    private final Map<String, ViewObjectImpl> viewObjects = new LinkedHashMap<>();
    private final Map<String, ViewLinkImpl> viewLinks = new LinkedHashMap<>();
    private final DBTransaction transaction = new DBTransaction(viewObjects.values());

    public ViewObjectImpl createViewObject(String name) {
        ViewObjectImpl viewObject = new ViewObjectImpl(name, transaction);
        viewObjects.put(name, viewObject);
        return viewObject;
    }

    public ViewLinkImpl createViewLink(String name, ViewObjectImpl source, ViewObjectImpl destination) {
        ViewLinkImpl viewLink = new ViewLinkImpl(source, destination);
        viewLinks.put(name, viewLink);
        return viewLink;
    }

    public Object findViewObject(String name) {
        return viewObjects.get(name);
    }

    public ViewLinkImpl findViewLink(String name) {
        return viewLinks.get(name);
    }

    public DBTransaction getDBTransaction() {
        return transaction;
    }
}
