package weblogic.jndi;

import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.h2.tools.RunScript;

/**
 * Stand-in for the WebLogic server's naming context factory: WebLogic can't be had here. Its first
 * use boots an in-VM EJB container (OpenEJB) with the data sources on H2 in Oracle mode, and runs
 * every db/servers.sql on the classpath against both databases (the esrv and the CSC one), then
 * every db/NAME.sql against the database NAME. The contexts it gives answer
 * WebLogic's names: a data source under its own name, a remote business interface under
 * mappedName#interface. The provider URL and credentials are taken and not checked. Closing a context
 * leaves the container running.
 */
public class WLInitialContextFactory implements InitialContextFactory {

    /** JNDI name of each data source and the database it stands on. */
    private static final String[][] DATA_SOURCES = {
        { "jdbc/ESRVDS", "esrv" }, { "esrv", "esrv" }, { "jdbc/CSNL", "csnl" } };

    private static Context container;

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        final Context ctx = boot();
        return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Context.class },
            (proxy, method, args) -> {
                if (method.getName().equals("lookup") && args[0] instanceof String) {
                    return lookup(ctx, (String) args[0]);
                }
                if (method.getName().equals("close")) {
                    return null; // closes this context alone: the container, like the server, stays up
                }
                try {
                    return method.invoke(ctx, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
    }

    private static Object lookup(Context ctx, String name) throws NamingException {
        int hash = name.indexOf('#');
        if (hash >= 0) {
            return ctx.lookup(name.substring(0, hash));
        }
        return ctx.lookup(name);
    }

    private static synchronized Context boot() throws NamingException {
        if (container != null) {
            return container;
        }
        Properties p = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        for (String[] ds : DATA_SOURCES) {
            p.put(ds[0], "new://Resource?type=DataSource");
            p.put(ds[0] + ".JdbcDriver", "org.h2.Driver");
            p.put(ds[0] + ".JdbcUrl", url(ds[1]));
            p.put(ds[0] + ".UserName", "sa");
            p.put(ds[0] + ".Password", "");
            p.put(ds[0] + ".JtaManaged", "false");
        }
        container = new InitialContext(p);
        for (String[] ds : DATA_SOURCES) {
            container.bind(ds[0], container.lookup("openejb:Resource/" + ds[0]));
        }
        try {
            for (String db : new String[] { "esrv", "csnl" }) {
                try (Connection conn = DriverManager.getConnection(url(db), "sa", "")) {
                    for (String script : new String[] { "db/servers.sql", "db/" + db + ".sql" }) {
                        Enumeration<URL> scripts = WLInitialContextFactory.class.getClassLoader().getResources(script);
                        while (scripts.hasMoreElements()) {
                            RunScript.execute(conn, new InputStreamReader(scripts.nextElement().openStream(), "UTF-8"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            NamingException ne = new NamingException("database scripts failed");
            ne.setRootCause(e);
            throw ne;
        }
        return container;
    }

    private static String url(String db) {
        return "jdbc:h2:mem:" + db + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
    }
}
