/*
 * Hands out JDBC connections from three container data sources, each found by its JNDI name and
 * kept in its own ThreadLocal, so repeated getter calls on one thread reuse a connection until it
 * is closed. Each getter has a matching clean method that closes that thread's connection. Because
 * the slot keeps the closed object, the next getter call sees isClosed and opens a fresh one. The
 * three slots are independent, so one thread can hold up to three open connections at once.
 */
package com.ellavel.portal.paci.shared;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Holds one connection per JNDI data source for each thread, so every caller of the same getter on
 * that thread gets the same Connection object, and no other thread uses or closes it.
 */
public class DBConnector {
    /**
     * Slot for getConnection. Each thread sees only the value it set itself.
     */
    static ThreadLocal<Connection> conn = new ThreadLocal<Connection>();
    /**
     * Slot for getEsrvConnection, separate from conn even though both names point at esrv-style
     * sources.
     */
    static ThreadLocal<Connection> esrvConn = new ThreadLocal<Connection>();
    /**
     * Slot for getCSCConnection.
     */
    static ThreadLocal<Connection> cscConn = new ThreadLocal<Connection>();

    /**
     * Returns the thread's cached connection while it is open. If it is null or closed, looks up
     * "jdbc/ESRVDS" and caches a new one. Closing the returned object closes it for every other
     * holder on the thread.
     */
    public static Connection getConnection() throws Exception {
        // Checks isClosed as well as null because the clean methods close the connection but leave
        // it in the slot.
        if (conn.get() != null && !conn.get().isClosed()) {
            return conn.get();
        }
        try {
            InitialContext ic = new InitialContext();
            DataSource ds = (DataSource) ic.lookup("jdbc/ESRVDS");
            System.out.println("initinitinitinitinit" + ds);
            // Overwrites any closed connection still held for this thread.
            conn.set(ds.getConnection());
            System.out.println("initinitinitinitinit" + conn.get());
            return conn.get();
        } catch (NamingException ne) {
            // Both failures are rethrown unchanged, so the caller sees the original
            // NamingException or SQLException, and the slot keeps its previous value.
            throw ne;
        } catch (SQLException se) {
            throw se;
        }
    }

    /**
     * Same reuse-or-lookup steps as getConnection, but against the name "esrv" and its own slot,
     * so on one thread it returns a different object from getConnection.
     */
    public static Connection getEsrvConnection() throws Exception {
        if (esrvConn.get() != null && !esrvConn.get().isClosed()) {
            return esrvConn.get();
        }
        try {
            InitialContext ic = new InitialContext();
            DataSource ds = (DataSource) ic.lookup("esrv");
            System.out.println("initinitinitinitinit" + ds);
            esrvConn.set(ds.getConnection());
            System.out.println("initinitinitinitinit" + esrvConn.get());
            return esrvConn.get();
        } catch (NamingException ne) {
            throw ne;
        } catch (SQLException se) {
            throw se;
        }
    }

    /**
     * Same reuse-or-lookup steps, against "jdbc/CSNL" and the cscConn slot.
     */
    public static Connection getCSCConnection() throws Exception {
        if (cscConn.get() != null && !cscConn.get().isClosed()) {
            return cscConn.get();
        }
        try {
            InitialContext ic = new InitialContext();
            DataSource ds = (DataSource) ic.lookup("jdbc/CSNL");
            System.out.println("initinitinitinitinit" + ds);
            cscConn.set(ds.getConnection());
            System.out.println("initinitinitinitinit" + cscConn.get());
            return cscConn.get();
        } catch (NamingException ne) {
            throw ne;
        } catch (SQLException se) {
            throw se;
        }
    }

    /**
     * Closes this thread's esrv connection if there is one, printing any failure instead of
     * throwing it. The slot is not cleared, so a later getEsrvConnection opens a new connection.
     * The close in finally has no effect on a connection already closed, since JDBC makes close on
     * a closed connection a no-op.
     */
    public static void cleanEsrvResources()
    {
        try {
            if (esrvConn.get() != null)
                esrvConn.get().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (esrvConn.get() != null)
                    esrvConn.get().close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counterpart of cleanEsrvResources for the getConnection slot, and does nothing if this
     * thread never fetched a connection.
     */
    public static void cleanResources() {
        try {
            if (conn.get() != null)
                conn.get().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (conn.get() != null)
                    conn.get().close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counterpart for the getCSCConnection slot.
     */
    public static void cleanCSCResources() {
        try {
            if (cscConn.get() != null)
                cscConn.get().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (cscConn.get() != null)
                    cscConn.get().close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
