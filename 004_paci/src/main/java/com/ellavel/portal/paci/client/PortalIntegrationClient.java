/*
 * Reaches the remote portal-integration session and forwards requests, materialized-view calls,
 * SMS sending and civil ID checks to it. On construction, detectInfo reads the deployment server's
 * URL and admin credentials for this session string from the database and stores them. Every
 * forwarding method asks getSESSION for a reference, and getSESSION relies on getInstance.
 * getInstance builds a naming context from the stored values, looks the session up, and narrows it
 * to the interface class named after the '#'. The channel value decides which connector supplies
 * those lookup data, and it is read only during construction.
 */
package com.ellavel.portal.paci.client;

import com.ellavel.portal.paci.dto.PACIValidateCivilReturnDTO;
import com.ellavel.portal.paci.dto.PortalIntegrationDTO;
import com.ellavel.portal.paci.dto.SMSReturnDTO;
import com.ellavel.portal.paci.session.portalIntegration.IPortalIntegrationService;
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

public class PortalIntegrationClient {


    /**
     * Lookup name for the session, of the form "name#interface class"; getInstance takes the class
     * name from the part after '#'.
     */
    private String               jndiURL;

    /**
     * Provider URL from the query's SERVER_URL column, given to the naming context.
     */
    private String                 serverInfo;

    /**
     * Admin user name and password from the same row, used as the context's security principal and
     * credentials.
     */
    private String                 userName;

    private String                 password;
    
    /**
     * Compared after trim and lower-casing with "csc"; a match reads from the CSC connector,
     * anything else, null included, from the Esrv one.
     */
    private String channel;
    
    /**
     * Without a channel the Esrv connector is used. A query failure surfaces as
     * IllegalStateException.
     */
    public PortalIntegrationClient(){
        try {
            detectInfo( "PortalIntegration-PortalIntegrationService#com.ellavel.portal.paci.session.portalIntegration.IPortalIntegrationService");
        } catch ( SQLException e ) {
            e.printStackTrace();
            throw new IllegalStateException( e );
        }         
    }
    
    public PortalIntegrationClient(String channel){
        // Must be set before detectInfo, which reads it to choose the connector.
        this.channel=channel; 
        try {
            detectInfo( "PortalIntegration-PortalIntegrationService#com.ellavel.portal.paci.session.portalIntegration.IPortalIntegrationService");
        } catch ( SQLException e ) {
            e.printStackTrace();
            throw new IllegalStateException( e );
        }         
    }
    
    
    public boolean add(PortalIntegrationDTO request) 
    {
        // Every delegate here calls getSESSION afresh. A failed lookup is thrown on from there.
        return getSESSION().add(request);
    }
    
    public boolean addOrUpdateMaterializedView(String mvWSDL) 
    {
        // The WSDL text goes to the remote method as given, and its boolean result is returned.
        return getSESSION().addOrUpdateMaterializedView(mvWSDL);
    }
    
    public String getMaterializedViewWSDL() 
    {
        return getSESSION().getMaterializedViewWSDL();
    }
    
    public SMSReturnDTO sendSMS(String mobileNumber, String message) 
    {
        // Number and message are passed unchanged. The returned DTO is whatever the remote side
        // builds.
        return getSESSION().sendSMS(mobileNumber, message);
    }
 
    public PACIValidateCivilReturnDTO validateCivilAndSerial(Long civilId, Long serialNumber) 
    {
        // Both Long arguments go through as given, null included, since nothing here checks them.
        return getSESSION().validateCivilAndSerial(civilId,serialNumber);
    }
 
    /**
     * This returns a new remote reference on each call. Exceptions and errors from getInstance are
     * printed and thrown on.
     */
    public IPortalIntegrationService getSESSION( ) {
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
     * Fills jndiURL, serverInfo, userName and password from the first row that matches the
     * session. If no row matches, they stay as they were (null for a new instance). Exceptions in
     * the try block are printed and thrown on as SQLException, which the constructor fails with.
     */
    private void detectInfo( String sessionName ) throws SQLException {

        Statement stm = null;

        StringBuilder detect_Info_QUERY = new StringBuilder(" SELECT concat(concat(concat(IIOP_PROTOCOL,'://'), HOST_IP),concat(':',IIOP_PORT)) as SERVER_URL , ");
                    detect_Info_QUERY.append("ADMIN_USER_NAME AS USER_NAME, ADMIN_PASSWORD AS PASSWORD from TECH_DPL_SERVER ");
                    detect_Info_QUERY.append(" where id in (select SERVERID from EJB_SESSIONS where ejb_sessions.ejb_session_id ='");
        // The session string is placed inside the quotes of the subquery without change.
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

                // The indexes match the SELECT list: URL, then user name, then password.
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
            // Cleans both connectors' resources, not only the one the channel picked, on every
            // path out of the try.
            DBConnector.cleanEsrvResources();
            DBConnector.cleanCSCResources();
            if ( rst != null ) {
                rst.close( );
            }
            }
    }

    /**
     * Returns a statement from the "esrv" data source. If a SQLException is thrown, it is printed
     * and null is returned instead.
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
     * Uses the default InitialContext to find "esrv". NamingException is printed and null
     * returned.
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
     * Expects detectInfo to have filled the fields first. The full jndiURL is looked up, and the
     * context is closed before narrowing. Splitting on '#' takes index 1, the interface class name
     * "com.ellavel.portal.paci.session.portalIntegration.IPortalIntegrationService", which is
     * loaded and used to narrow the object. Any failure reaches getSESSION.
     */
    @SuppressWarnings( { "unused", "unchecked" } )
    public IPortalIntegrationService getInstance( ) throws Throwable {

        Context lkpContext = getInitialContext( serverInfo, userName, password );

        System.out.println( " serverInfo : " + serverInfo + " userName : " + userName );

        Object o = lkpContext.lookup( this.jndiURL );
        lkpContext.close();

        String ifaceString = this.jndiURL.split( "#" )[ 1 ];

        java.lang.Class iface = java.lang.Class.forName( ifaceString );

        o = PortableRemoteObject.narrow( o, iface );
        
        return (IPortalIntegrationService) o;

    }

    /**
     * Each call makes a new context from the fixed factory class, the URL and the credentials.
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
     * Only updates the field. Lookup data were fixed in the constructor and are not read again.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

}
