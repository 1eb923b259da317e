package com.ellavel.portal.paci.shared;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Holds one shared connection per JNDI data source in static fields, so every caller of the same
 * getter gets the same Connection object.
 */
public class DBConnector {
    static Connection conn = null;
    static Connection esrvConn=null;
    static Connection cscConn = null;

    /**
     * Returns the cached connection while it is open. If it is null or closed, looks up
     * "jdbc/ESRVDS" and caches a new one. Closing the returned object closes it for every other
     * holder.
     */
    public static Connection getConnection() throws Exception {
        if (conn != null && !conn.isClosed()) {
            return conn;
        }
        try {
            InitialContext ic = new InitialContext();
            DataSource ds = (DataSource) ic.lookup("jdbc/ESRVDS");
            System.out.println("initinitinitinitinit" + ds);
            conn = ds.getConnection();
            System.out.println("initinitinitinitinit" + conn);
            return conn;
        } catch (NamingException ne) {
            throw ne;
        } catch (SQLException se) {
            throw se;
        }
    }

    /**
     * Same caching rule for the data source bound as "esrv". cleanEsrvResources closes this one.
     */
    public static Connection getEsrvConnection() throws Exception {
        if (esrvConn != null && !esrvConn.isClosed()) {
            return esrvConn;
        }
        try {
            InitialContext ic = new InitialContext();
            DataSource ds = (DataSource) ic.lookup("esrv");
            System.out.println("initinitinitinitinit" + ds);
            esrvConn = ds.getConnection();
            System.out.println("initinitinitinitinit" + esrvConn);
            return esrvConn;
        } catch (NamingException ne) {
            throw ne;
        } catch (SQLException se) {
            throw se;
        }
    }

    /**
     * Same caching rule for "jdbc/CSNL". cleanCSCResources closes this one.
     */
    public static Connection getCSCConnection() throws Exception {
        if (cscConn != null && !cscConn.isClosed()) {
            return cscConn;
        }
        try {
            InitialContext ic = new InitialContext();
            DataSource ds = (DataSource) ic.lookup("jdbc/CSNL");
            System.out.println("initinitinitinitinit" + ds);
            cscConn = ds.getConnection();
            System.out.println("initinitinitinitinit" + cscConn);
            return cscConn;
        } catch (NamingException ne) {
            throw ne;
        } catch (SQLException se) {
            throw se;
        }
    }

    /**
     * Closes the cached connection but keeps the reference, so the next getEsrvConnection sees
     * isClosed() and opens a fresh one. A null field means nothing to close, and failures are
     * printed, never thrown.
     */
    public static void cleanEsrvResources()
    {
        try {
            if (esrvConn != null)
                esrvConn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (esrvConn != null)
                    esrvConn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same closing rule for the connection held by getConnection.
     */
    public static void cleanResources() {
        try {
            if (conn != null)
                conn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (conn != null)
                    conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same closing rule for the connection held by getCSCConnection.
     */
    public static void cleanCSCResources() {
        try {
            if (cscConn != null)
                cscConn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (cscConn != null)
                    cscConn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
