package com.ellavel.portal.shared;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Holds one shared connection per data source in static fields, which every caller reuses while it
 * stays open.
 */
public class DBConnector {

    static Connection conn = null;
    static Connection esrvConn = null;

    public DBConnector() {
    }

    public static Connection getConnection() throws Exception {

        // The cached connection is returned until it is closed. After cleanResources, the next
        // call looks up the data source again and opens a new one.
        if (conn != null && !conn.isClosed())
            return conn;
        else
            try {
                InitialContext ic = new InitialContext();
                DataSource ds = (DataSource)ic.lookup("jdbc/ESRVDS");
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

    public static Connection getEsrvConnection() throws Exception {

        if (esrvConn != null && !esrvConn.isClosed())
            return esrvConn;
        else
            try {
                InitialContext ic = new InitialContext();
                // This uses a different JNDI name from getConnection, so it yields a separate
                // cached connection.
                DataSource ds = (DataSource)ic.lookup("esrv");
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
     * Closes the connection but does not clear the field, so the isClosed check is what makes the
     * next call reopen. Errors are printed rather than thrown.
     */
    public static void cleanEsrvResources() {
        try {
            if (esrvConn != null)
                esrvConn.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (esrvConn != null)
                    esrvConn.close();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }

    }

    public static void cleanResources() {
        try {
            if (conn != null)
                conn.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (conn != null)
                    conn.close();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }

    }
}
