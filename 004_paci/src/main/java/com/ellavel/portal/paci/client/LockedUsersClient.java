/*
 * Resolves a remote locked-users session and forwards calls to it. The constructor runs detectInfo
 * once. That method queries TECH_DPL_SERVER for the server URL and admin credentials tied to the
 * session string, then keeps them in four fields. Each public call then goes through getSESSION
 * and getInstance. Those open a naming context with the stored values, look the session up, narrow
 * the result to the interface named after the '#', and invoke the method. The channel field picks
 * the database connector that detectInfo reads from, so it only matters before that query runs.
 */
package com.ellavel.portal.paci.client;

import com.ellavel.portal.paci.dto.LockedUsersDTO;
import com.ellavel.portal.paci.session.lockedUsers.ILockedUsersService;
import com.ellavel.portal.paci.shared.DBConnector;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

public class LockedUsersClient {


    /**
     * Holds the whole session string, lookup name and interface class joined by '#'. getInstance
     * uses it both as the lookup name and as the source of the class name.
     */
    private String               jndiURL;

    private String                 serverInfo;

    private String                 userName;

    private String                 password;
    
    /**
     * "csc" in any letter case and with outer spaces, such as " CSC ", selects the CSC connector
     * in detectInfo; null or any other value selects the Esrv one.
     */
    private String channel;
    
    /**
     * Channel stays null here, so the lookup data are read through the Esrv connector. A failed
     * read ends construction with IllegalStateException.
     */
    public LockedUsersClient(){
        try {
            detectInfo( "PortalIntegration-LockedUsersService#com.ellavel.portal.paci.session.lockedUsers.ILockedUsersService");
        } catch ( SQLException e ) {
            e.printStackTrace();
            throw new IllegalStateException( e );
        }         
    }
    
    public LockedUsersClient(String channel){
        // Assigned before detectInfo so that its value already decides which connector the query
        // uses.
        this.channel=channel;
        try {
            detectInfo( "PortalIntegration-LockedUsersService#com.ellavel.portal.paci.session.lockedUsers.ILockedUsersService");
        } catch ( SQLException e ) {
            e.printStackTrace();
            throw new IllegalStateException( e );
        }         
    }
    
    public boolean add(LockedUsersDTO lockedUsersDTO, Long lockHours) 
    {
        // If the lookup fails, getSESSION throws it on with its cause.
        return getSESSION().add(lockedUsersDTO, lockHours);
    }
    public boolean checkLockedUser(LockedUsersDTO lockedUsersDTO) 
    {
        // The session is looked up anew for this call, and the remote result is returned
        // unchanged.
        return getSESSION().checkLockedUser(lockedUsersDTO);
    }
    
    
    /**
     * Nothing is cached, so each call builds a new context and looks the session up again. Any
     * failure is printed and thrown on.
     */
    public ILockedUsersService getSESSION( ) {
        try {
             return getInstance( );
        } catch ( Exception e ) {
            
            System.out.println("Error ");
            
            e.printStackTrace( );
            throw new IllegalStateException( e );
        } 
        catch ( Throwable e ) {
            
            e.printStackTrace( );
            throw new IllegalStateException( e );
        }
    }

    /**
     * Only the first matching row is used. With no row, the fields keep their earlier values,
     * which are null in a new instance. Errors inside the try are printed and thrown on as an
     * SQLException, which the constructor fails with.
     */
    private void detectInfo( String sessionName ) throws SQLException {

        Statement stm = null;

        // The nested concat calls join protocol, "://", host, ":" and port into one SERVER_URL
        // column, which is read below as column 1.
        StringBuilder detect_Info_QUERY = new StringBuilder(" SELECT concat(concat(concat(IIOP_PROTOCOL,'://'), HOST_IP),concat(':',IIOP_PORT)) as SERVER_URL , ");
                    detect_Info_QUERY.append("ADMIN_USER_NAME AS USER_NAME, ADMIN_PASSWORD AS PASSWORD from TECH_DPL_SERVER ");
                    detect_Info_QUERY.append(" where id in (select SERVERID from EJB_SESSIONS where ejb_sessions.ejb_session_id ='");
        detect_Info_QUERY.append( sessionName+"' ) ");

        ResultSet rst = null;
        try {
            
            Connection conn = null;
                  
                  if ((channel!=null)&&(channel.trim().toLowerCase().equals("csc")))
                  {
                      System.out.println("CSC Connection ...");
                      conn = DBConnector.getCSCConnection();
                  }else 
                  {
                      System.out.println("Portal Connection ...");
                      conn = DBConnector.getEsrvConnection();
                  }
                
            stm = conn.createStatement();

            System.out.println( detect_Info_QUERY.toString() );

            rst = stm.executeQuery( detect_Info_QUERY.toString() );

            if ( rst.next() ) {

                System.out.println( rst.getString( 1 ) );

                System.out.println( rst.getString( 2 ) );

                this.jndiURL = sessionName;

                // Column indexes follow the SELECT order: 1 is the URL, 2 the user name, 3 the
                // password.
                this.serverInfo = rst.getString( 1 );

                this.userName = rst.getString( 2 );

                this.password = rst.getString( 3 );

            }

            stm.close();

            DBConnector.cleanEsrvResources();
        } catch ( Exception e ) {

            e.printStackTrace();
            throw new SQLException( e );

        } finally {
            if ( stm != null ) {
                stm.close();
            }
            // Resources of both connectors are cleaned, whichever one the channel chose, and this
            // runs on success and on failure alike.
            DBConnector.cleanEsrvResources();
            DBConnector.cleanCSCResources();
            if ( rst != null ) {
                rst.close( );
            }
            }
    }

    /**
     * Gets a statement on a connection from the "esrv" data source. A SQLException from
     * getConnection or createStatement is printed and null is returned.
     */
    @SuppressWarnings( "unused" )
    private Statement getDataSourceConnection( ) {
        Statement stm = null;
        try {

            DataSource dataSource = getDataSource();

            Connection connection = dataSource.getConnection();

            stm = connection.createStatement();

        } catch ( SQLException e ) {

            e.printStackTrace();

        }

        return stm;
    }

    /**
     * Looks "esrv" up in the default InitialContext; on NamingException it prints the error and
     * returns null.
     */
    private static DataSource getDataSource( ) {
        try {

            InitialContext context = new InitialContext();

            return (DataSource) context.lookup( "esrv" );
        } catch ( NamingException e ) {

            e.printStackTrace();

        }

        return null;
    }

    /**
     * Relies on detectInfo having filled the fields. The whole jndiURL, '#' part included, is the
     * lookup name, and the context is closed right after the lookup. Splitting
     * "...LockedUsersService#com.ellavel.portal.paci.session.lockedUsers.ILockedUsersService" on
     * '#' gives index 1 as the interface name, which is loaded to narrow the remote object.
     * Naming, class-loading and cast failures propagate to getSESSION.
     */
    @SuppressWarnings( { "unused", "unchecked" } )
    public ILockedUsersService getInstance( ) throws Throwable {

        Context lkpContext = getInitialContext( serverInfo, userName, password );

        System.out.println( " serverInfo : " + serverInfo + " userName : " + userName );

        Object o = lkpContext.lookup( this.jndiURL );
        lkpContext.close();

        String ifaceString = this.jndiURL.split( "#" )[ 1 ];

        java.lang.Class iface = java.lang.Class.forName( ifaceString );

        o = PortableRemoteObject.narrow( o, iface );
        
        return (ILockedUsersService) o;

    }

    /**
     * Puts the fixed factory class, provider URL and credentials into the environment; a new
     * context is created per call and none is kept.
     */
    @SuppressWarnings( "unchecked" )
    private static Context getInitialContext( String serverInfo, String userName, String password ) throws NamingException {

        Hashtable map = new Hashtable();

        map.put( Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory" );

        map.put( Context.PROVIDER_URL, serverInfo );

        map.put( Context.SECURITY_PRINCIPAL, userName );

        map.put( Context.SECURITY_CREDENTIALS, password );

        return new InitialContext( map );

    }

    /**
     * Only the field changes. The server data were read in the constructor, so a later change does
     * not alter the session this client resolves.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

}
