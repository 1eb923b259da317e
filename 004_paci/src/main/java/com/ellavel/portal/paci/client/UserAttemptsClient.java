/*
 * Works with the remote user-attempts session: it records, counts, lists and clears attempts, logs
 * failures, and produces OTP numbers. When an instance is built, detectInfo takes the server URL
 * and admin credentials for the session string from the database and stores them with the string.
 * Each method calls getSESSION, and getSESSION calls getInstance. getInstance opens a naming
 * context with the stored values, looks the full string up, and narrows the object to the
 * interface named after '#'. Which connector feeds detectInfo depends on channel, and that value
 * is read only while constructing.
 */
package com.ellavel.portal.paci.client;

import com.ellavel.portal.paci.dto.UserAttemptsDTO;
import com.ellavel.portal.paci.dto.ValidateUserAttemptsDTO;
import com.ellavel.portal.paci.session.userAttempts.IUserAttemptsService;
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

public class UserAttemptsClient {


    /**
     * Session string "lookup name#interface"; it is passed to the lookup whole, and the suffix
     * after '#' gives the class to narrow to.
     */
    private String               jndiURL;

    private String                 serverInfo;

    private String                 userName;

    private String                 password;
    
    /**
     * A trimmed, lower-cased "csc" routes detectInfo to the CSC connector; null or other text
     * routes it to Esrv.
     */
    private String channel;
    
    
    /**
     * Leaves channel null, so the Esrv connector is queried. A failed query makes construction
     * throw IllegalStateException.
     */
    public UserAttemptsClient(){
        try {
            detectInfo( "PortalIntegration-UserAttemptsService#com.ellavel.portal.paci.session.userAttempts.IUserAttemptsService");
        } catch ( SQLException e ) {
            e.printStackTrace();
            throw new IllegalStateException( e );
        }         
    }
    
    public UserAttemptsClient(String channel){
        // Set first so that detectInfo sees it when choosing the connector.
        this.channel=channel;
        try {
            detectInfo( "PortalIntegration-UserAttemptsService#com.ellavel.portal.paci.session.userAttempts.IUserAttemptsService");
        } catch ( SQLException e ) {
            e.printStackTrace();
            throw new IllegalStateException( e );
        }         
    }
    
    public boolean add(UserAttemptsDTO userAttemptsDTO) 
    {
        // If getSESSION fails it throws the failure on with its cause.
        return getSESSION().add(userAttemptsDTO);
    }
    public List<UserAttemptsDTO> getUserAttemptsLastDay(UserAttemptsDTO userAttemptsDTO, Long numberOfHours) 
    {
        // The DTO and the hour count are passed through unchanged; the remote side decides how
        // they filter the list.
        return getSESSION().getUserAttemptsLastDay(userAttemptsDTO,numberOfHours);
    }
    
    public boolean clearUserAttempts(UserAttemptsDTO userAttemptsDTO) 
    {
        // Forwards the DTO and returns the remote boolean.
        return getSESSION().clearUserAttempts(userAttemptsDTO);
    }
    
    public Long getCountUserAttempts(UserAttemptsDTO userAttemptsDTO) 
    {
        return getSESSION().getCountUserAttempts(userAttemptsDTO);
    }
    
    public ValidateUserAttemptsDTO addNewFailureAttempt(UserAttemptsDTO userAttemptsDTO,String clientIpAddress) 
    {
        // The client IP address goes to the remote method as given, together with the DTO.
        return getSESSION().addNewFailureAttempt(userAttemptsDTO,clientIpAddress);
    }
    public int generateOTPNumber() 
    {
        // The number comes from the remote session; nothing is generated locally.
        return getSESSION().generateOTPNumber();
    }
    
    
    /**
     * Each call builds a new context and a new remote reference. Exceptions and errors are
     * printed and thrown on.
     */
    public IUserAttemptsService getSESSION( ) {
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
     * Only the first matching row is read. If none matches, jndiURL, serverInfo, userName and
     * password keep their current values, null on a fresh instance. Errors in the try block are
     * printed and thrown on as SQLException, which the constructor fails with.
     */
    private void detectInfo( String sessionName ) throws SQLException {

        Statement stm = null;

        StringBuilder detect_Info_QUERY = new StringBuilder(" SELECT concat(concat(concat(IIOP_PROTOCOL,'://'), HOST_IP),concat(':',IIOP_PORT)) as SERVER_URL , ");
                    detect_Info_QUERY.append("ADMIN_USER_NAME AS USER_NAME, ADMIN_PASSWORD AS PASSWORD from TECH_DPL_SERVER ");
                    detect_Info_QUERY.append(" where id in (select SERVERID from EJB_SESSIONS where ejb_sessions.ejb_session_id ='");
        // The session string is inserted inside the quoted subquery without change.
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

                // Reads by position in SELECT order: 1 URL, 2 user name, 3 password.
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
            // Cleans resources of both connectors, not only the chosen one, whether the query
            // succeeded or threw.
            DBConnector.cleanEsrvResources();
            DBConnector.cleanCSCResources();
            if ( rst != null ) {
                rst.close( );
            }
            }
    }

    /**
     * Gets a statement on a connection from the "esrv" data source. If a SQLException occurs, it
     * is printed and the method returns null.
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
     * Finds "esrv" in the default InitialContext, printing any NamingException and then returning
     * null.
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
     * Depends on the values detectInfo stored. A context is built, the whole jndiURL is looked up,
     * and the context is closed. Splitting on '#' leaves
     * "com.ellavel.portal.paci.session.userAttempts.IUserAttemptsService" at index 1; that class
     * is loaded and the object is narrowed to it before the cast. Errors of any kind reach
     * getSESSION.
     */
    @SuppressWarnings( { "unused", "unchecked" } )
    public IUserAttemptsService getInstance( ) throws Throwable {

        Context lkpContext = getInitialContext( serverInfo, userName, password );

        System.out.println( " serverInfo : " + serverInfo + " userName : " + userName );

        Object o = lkpContext.lookup( this.jndiURL );
        lkpContext.close();

        String ifaceString = this.jndiURL.split( "#" )[ 1 ];

        java.lang.Class iface = java.lang.Class.forName( ifaceString );

        o = PortableRemoteObject.narrow( o, iface );
        
        return (IUserAttemptsService) o;

    }

    /**
     * Makes a fresh context per call with the fixed factory class, the provider URL and the admin
     * credentials as principal and credentials.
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
     * Only the field changes. The lookup data read in the constructor stay as they are.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
