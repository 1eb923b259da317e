/*
 * Finds where the remote privilege session lives and forwards portal admin privilege calls to it.
 * The constructor has detectInfo read the provider URL, user and password for the session name
 * into fields. getInstance later builds a WebLogic InitialContext from those fields, looks the
 * name up and narrows the result to the interface named after '#'. The four public methods pass
 * their DTO unchanged to the session that getSESSION returns and give back its result.
 */
package com.ellavel.portal.client;

import com.ellavel.portal.dto.PortalAdminPrivilegeDTO;
import com.ellavel.portal.session.PortalAdminPrivilegeSession;
import com.ellavel.portal.shared.DBConnector;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.naming.Context;

/**
 * Looks up the session host in the database once, at construction, and fails there when it can't.
 * Every public call then does a new JNDI lookup with the stored host, user and password.
 */
public class PortalAdminPrivilegeClient {
	
	/**
	 * Holds the whole session name, '#' and interface class included, since getInstance both looks
	 * it up and splits it.
	 */
	private String jndiURL;
	private String serverInfo;
	private String userName;
	private String password;
	
	
	 /**
	  * If the query finds no row, no exception is raised and all four fields stay null, so the
	  * failure shows only at the first public call.
	  */
	 public PortalAdminPrivilegeClient() {
		 
		 try{
			 System.out.println("PortalAdminPrivilegeClient >>>>>>>>>>>>>>>>>");
			detectInfo("PortalAdminPrivilegeSession#com.ellavel.portal.session.PortalAdminPrivilegeSession");
		}
		catch(SQLException e){
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	 }
	 
	 public void addAdminPrivilege(PortalAdminPrivilegeDTO portalAdminDTO) {	 
		 getSESSION().addAdminPrivilege(portalAdminDTO);
	 }
	 
	 public boolean deletePortalAdmin(PortalAdminPrivilegeDTO portalAdminDTO) {	 
		return getSESSION().deletePortalAdmin(portalAdminDTO);
	 }
	 
	 public boolean updatePortalAdminPrivilege(PortalAdminPrivilegeDTO request) {
		 return getSESSION().updatePortalAdminPrivilege(request);
	 }
	 
	 public List<PortalAdminPrivilegeDTO> searchPortalAdmins(PortalAdminPrivilegeDTO searchDTO) {
		 return getSESSION().searchPortalAdmins(searchDTO);
	 }
	
	 
	 /**
	  * Any lookup failure is printed and thrown on with its cause, to the public method that
	  * called.
	  */
	 private PortalAdminPrivilegeSession getSESSION(){
			
		 try{
				
			 return getInstance();
				}
				catch(java.lang.Exception e){
					System.out.println("Error ");
					e.printStackTrace();
					throw new IllegalStateException(e);
				}
				catch(java.lang.Throwable exception){
					exception.printStackTrace();
					throw new IllegalStateException(exception);
				}
			 
		 }
	 
	 private void detectInfo(String sessionName)throws java.sql.SQLException{
			java.sql.Statement stm=null;
			
			
			StringBuilder detect_Info_QUERY=new StringBuilder(" SELECT concat(concat(concat(IIOP_PROTOCOL,'://'), HOST_IP),concat(':',IIOP_PORT)) as SERVER_URL , ");
			detect_Info_QUERY.append("ADMIN_USER_NAME AS USER_NAME, ADMIN_PASSWORD AS PASSWORD from TECH_DPL_SERVER ");
			detect_Info_QUERY.append(" where id in (select SERVERID from EJB_SESSIONS where ejb_sessions.ejb_session_id ='");
			detect_Info_QUERY.append(sessionName+"' ) ");
         
			
			java.sql.ResultSet rst=null;
			
			
			try {
				Connection conn=DBConnector.getEsrvConnection();
				stm=conn.createStatement();
				System.out.println(detect_Info_QUERY.toString());
				
				rst=stm.executeQuery(detect_Info_QUERY.toString());
				
				// Only the first matching row is read; column 1 is the URL, 2 the user and 3 the
				// password, as in the select list.
				if(rst.next()){
					
					System.out.println(rst.getString(1));
					System.out.println(rst.getString(2));
					
					jndiURL=sessionName;
					serverInfo=rst.getString(1);
					userName=rst.getString(2);
					password=rst.getString(3);
				}
				
				stm.close();
				DBConnector.cleanEsrvResources();
				
			} catch (java.lang.Exception e) {
				e.printStackTrace();
				throw new SQLException(e);
			}	
			finally{
				if(stm!=null){
					stm.close();
				}
				DBConnector.cleanEsrvResources();
				if(rst!=null){
					rst.close();
				}
				
			}
	  }
	public com.ellavel.portal.session.PortalAdminPrivilegeSession getInstance() throws Throwable{
		
		
		Context  lkpContext= PortalAdminPrivilegeClient.getInitialContext(serverInfo,userName,password);
		System.out.println(" serverInfo : "+serverInfo+" userName : "+userName);
		
		
		java.lang.Object o=lkpContext.lookup(jndiURL);
		lkpContext.close();
		
		// the JNDI name carries the remote interface class after '#'
		String ifaceString=jndiURL.split("#")[1];
		Class iface=Class.forName(ifaceString);
		// PortableRemoteObject.narrow is the RMI-IIOP form of a cast, and the plain cast below
		// follows it.
		o=javax.rmi.PortableRemoteObject.narrow(o,iface);
		return (com.ellavel.portal.session.PortalAdminPrivilegeSession)o;
		
	}
	
	/**
	 * Hashtable rejects null values, so if detectInfo found no row this throws
	 * NullPointerException, which getSESSION wraps.
	 */
	private static javax.naming.Context getInitialContext(String serverInfo,String userName,String password) throws javax.naming.NamingException {
		java.util.Hashtable map=new java.util.Hashtable();
		
		map.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY,"weblogic.jndi.WLInitialContextFactory");
		map.put(javax.naming.Context.PROVIDER_URL,serverInfo);
		map.put(javax.naming.Context.SECURITY_PRINCIPAL ,userName);
		map.put(javax.naming.Context.SECURITY_CREDENTIALS,password);
		
		return new javax.naming.InitialContext(map);
	}
	
}
