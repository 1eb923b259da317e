/*
 * Carries one admin privilege row between the client and the DAO: id, civil id, min code, active
 * flag and the from and until dates. Every field is a wrapper or Date, so it can be null, which
 * the DAO reads as not given when building insert, update and search SQL. It is Serializable, so
 * it can be passed through the remote session calls in the client.
 */
package com.ellavel.portal.dto;

import java.io.Serializable;
import java.util.Date;

public class PortalAdminPrivilegeDTO implements Serializable{
	

	
	private static final long serialVersionUID = 1L;
	
	private Long id;
	private Long realCivilId;
	private Long minCode;
	private Long activeFlag;
	private Date fromDate;
	private Date untilDate;
	
	public  void setRealCivilId(Long realCivilId) {
		 this.realCivilId= realCivilId;
	}
	
	  
	public Long getRealCivilId() {
	   return realCivilId;
	}  

	  
	public  void setMinCode(Long minCode) {
		 this.minCode= minCode;
	}
	
	  
	public Long getMinCode() {
	   return minCode;
	}  

	
	public  void setActiveFlag(Long activeFlag) {
		 this.activeFlag= activeFlag;
	}
	
	  
	public Long getActiveFlag() {
	   return activeFlag;
	}  

	  
	public  void setFromDate(Date fromDate) {
		 this.fromDate= fromDate;
	}
	
	  
	public Date getFromDate() {
	   return fromDate;
	}  

	  
	public  void setUntilDate(Date untilDate) {
		 this.untilDate= untilDate;
	}
	
	  
	public Date getUntilDate() {
	   return untilDate;
	}  

	  
	public  void setId(Long id) {
		 this.id= id;
	}
	
	  
	public Long getId() {
	   return id;
	} 

}
