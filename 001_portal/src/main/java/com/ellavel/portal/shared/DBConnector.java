/*
 * Hands out JDBC connections looked up by JNDI from two data sources, one named jdbc/ESRVDS and
 * one named esrv, keeping each in a thread-local. A thread gets the same open connection on
 * repeated calls until the matching clean method closes it. Callers must pair each get with its
 * clean call, because only the isClosed check makes a later get fetch a fresh one.
 */
package com.ellavel.portal.shared;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Holds one connection per data source for each thread, which that thread's callers reuse while it
 * stays open, so that no thread uses or closes another's.
 */
public class DBConnector {

    /**
     * Both thread-locals are static, so every DBConnector instance shares them.
     */
    static ThreadLocal<Connection> conn = new ThreadLocal<Connection>();
    static ThreadLocal<Connection> esrvConn = new ThreadLocal<Connection>();

    public DBConnector() {
    }

    public static Connection getConnection() throws Exception {

        // A cached but closed connection counts as absent, so after cleanResources the next call
        // looks the data source up again.
        if (conn.get() != null && !conn.get().isClosed())
            return conn.get();
        else
            try {
                // A new context and lookup run on every miss, and the DataSource itself is not
                // cached.
                InitialContext ic = new InitialContext();
                DataSource ds = (DataSource)ic.lookup("jdbc/ESRVDS");
                System.out.println("initinitinitinitinit" + ds);

                conn.set(ds.getConnection());
                System.out.println("initinitinitinitinit" + conn.get());
                return conn.get();

            } catch (NamingException ne) {
                throw ne;
            } catch (SQLException se) {
                throw se;
            }
    }

    public static Connection getEsrvConnection() throws Exception {

        if (esrvConn.get() != null && !esrvConn.get().isClosed())
            return esrvConn.get();
        else
            try {
                InitialContext ic = new InitialContext();
                DataSource ds = (DataSource)ic.lookup("esrv");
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


    public static void cleanEsrvResources() {
        try {
            // If this close throws, the finally block tries once more. If it succeeded, the second
            // close is a no-op under JDBC.
            if (esrvConn.get() != null)
                esrvConn.get().close();

        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller never learns that closing failed.
            e.printStackTrace();
        } finally {
            try {
                if (esrvConn.get() != null)
                    esrvConn.get().close();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }

    }

    /**
     * Closes this thread's connection but leaves it in the thread-local, where it stays until the
     * next getConnection sees it is closed and replaces it.
     */
    public static void cleanResources() {
        try {
            if (conn.get() != null)
                conn.get().close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (conn.get() != null)
                    conn.get().close();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }

    }
}
