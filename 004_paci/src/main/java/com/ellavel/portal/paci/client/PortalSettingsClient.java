/*
 * Gives access to the remote portal-settings session: it saves settings, lists an environment's
 * settings, and reads its OTP resend count. The constructor runs detectInfo once. That reads the
 * server URL and admin credentials for the session string from TECH_DPL_SERVER and keeps them in
 * fields. getSESSION and getInstance use these on each call to build a naming context, look the
 * session up, and narrow it to the interface named after the '#'. Channel can be given only
 * through the constructor, and it chooses the database connector for that single query.
 */
package com.ellavel.portal.paci.client;

import com.ellavel.portal.paci.dto.PortalSettingsDTO;
import com.ellavel.portal.paci.session.settings.IPortalSettingsService;
import com.ellavel.portal.paci.shared.DBConnector;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

public class PortalSettingsClient {


    /**
     * Full session string; the part before and after '#' is looked up as one name, and the part
     * after '#' names the interface.
     */
    private String               jndiURL;

    private String                 serverInfo;

    private String                 userName;

    private String                 password;
    
    /**
     * Set only in the second constructor. "csc" after trim and lower-casing picks the CSC
     * connector, and any other value picks Esrv.
     */
    private String channel;
    
    /**
     * With no channel the Esrv connector is read. If the query fails, the constructor throws
     * IllegalStateException.
     */
    public PortalSettingsClient(){
        try {
            detectInfo( "PortalIntegration-PortalSettingsService#com.ellavel.portal.paci.session.settings.IPortalSettingsService");
        } catch ( SQLException e ) {
            e.printStackTrace();
            throw new IllegalStateException( e );
        }         
    }
    
    public PortalSettingsClient(String channel){
        // Stored before detectInfo runs, which reads it to choose the connector.
        this.channel=channel;
        try {
            detectInfo( "PortalIntegration-PortalSettingsService#com.ellavel.portal.paci.session.settings.IPortalSettingsService");
        } catch ( SQLException e ) {
            e.printStackTrace();
            throw new IllegalStateException( e );
        }         
    }
    
    public boolean add(PortalSettingsDTO portalSettingsDTO) 
    {
        // getSESSION throws a failed lookup on with its cause.
        return getSESSION().add(portalSettingsDTO);
    }
    public List<PortalSettingsDTO> getEnvironmentSettings(Long environmentID) 
    {
        // Forwards the environment ID unchanged and returns the remote list as is.
        return getSESSION().getEnvironmentSettings(environmentID);
    }
    
    public Long getNumberOfResendOTP(Long environmentID) 
    {
        // The remote count is returned as a Long, so it may be null if the remote side returns
        // null.
        return getSESSION().getNumberOfResendOTP(environmentID);
    }
    
    /**
     * A new context and lookup are made on every call. Failures are printed, and thrown on.
     */
    public IPortalSettingsService getSESSION( ) {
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
     * Takes only the first matching row. With no match, the four fields keep their previous
     * values, null on a new object. Exceptions in the try block are printed and thrown on as
     * SQLException, which the constructor fails with.
     */
    private void detectInfo( String sessionName ) throws SQLException {

        Statement stm = null;

        StringBuilder detect_Info_QUERY = new StringBuilder(" SELECT concat(concat(concat(IIOP_PROTOCOL,'://'), HOST_IP),concat(':',IIOP_PORT)) as SERVER_URL , ");
                    detect_Info_QUERY.append("ADMIN_USER_NAME AS USER_NAME, ADMIN_PASSWORD AS PASSWORD from TECH_DPL_SERVER ");
                    detect_Info_QUERY.append(" where id in (select SERVERID from EJB_SESSIONS where ejb_sessions.ejb_session_id ='");
        // The session string is inserted between the quotes as it stands.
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

                // Column 1 is the URL, column 2 the user name, column 3 the password, in SELECT
                // order.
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
            // Both connectors are cleaned on every exit, whatever channel was used.
            DBConnector.cleanEsrvResources();
            DBConnector.cleanCSCResources();
            if ( rst != null ) {
                rst.close( );
            }
            }
    }

    /**
     * Hands back a statement on an "esrv" data-source connection, or null after printing a
     * SQLException.
     */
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
     * Finds "esrv" through the default context; a NamingException is printed and null is returned.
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
     * The fields from detectInfo must be set. The context is opened, used for one lookup of the
     * full jndiURL, and closed. Index 1 of the '#' split,
     * "com.ellavel.portal.paci.session.settings.IPortalSettingsService", is loaded and used to
     * narrow the remote object before the cast. Failures go up to getSESSION.
     */
    @SuppressWarnings( { "unused", "unchecked" } )
    public IPortalSettingsService getInstance( ) throws Throwable {

        Context lkpContext = getInitialContext( serverInfo, userName, password );

        System.out.println( " serverInfo : " + serverInfo + " userName : " + userName );

        Object o = lkpContext.lookup( this.jndiURL );
        lkpContext.close();

        String ifaceString = this.jndiURL.split( "#" )[ 1 ];

        java.lang.Class iface = java.lang.Class.forName( ifaceString );

        o = PortableRemoteObject.narrow( o, iface );
        
        return (IPortalSettingsService) o;

    }

    /**
     * Builds a new context each time from the fixed factory class, the provider URL and the admin
     * credentials.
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

}
