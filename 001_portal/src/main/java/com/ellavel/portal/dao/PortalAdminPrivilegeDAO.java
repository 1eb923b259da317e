/*
 * Keeps one row per granted privilege, holding an id, civil id, min code, active flag and a from
 * and until date. addAdminPrivilege calls findNewID first, which takes and hands back a connection
 * of its own, and then takes another connection for the insert. Dates go into the SQL text as
 * to_date with the pattern yyyy-mm-dd. findNewID, addAdminPrivilege and searchPortalAdmins pass
 * errors on as RuntimeException, while deletePortalAdmin and updatePortalAdminPrivilege print them
 * and return false.
 */
package com.ellavel.portal.dao;

import com.ellavel.portal.dto.PortalAdminPrivilegeDTO;
import com.ellavel.portal.shared.DBConnector;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.sql.DataSource;

/**
 * Builds SQL text for ESRV_OWNER.PORTAL_ADMIN_PRIVILEGE. Each method gets its connection from
 * DBConnector and hands it back when done.
 */
public class PortalAdminPrivilegeDAO {

	DataSource ds = null;
	Connection conn = null;

	/**
	 * The next id is MAX(ID)+1, so a max of 41 gives 42 and an empty table gives 1 through NVL. An
	 * error is passed on to the caller, so that no row is inserted under a wrong id.
	 */
	public Long findNewID() {

		Long max = 0L;
		try {
			System.out.println("PortalAdminPrivilegeDAOPortalAdminPrivilegeDAO111");
			Connection conn = DBConnector.getConnection();
			StringBuilder query = new StringBuilder("SELECT NVL(MAX(ID),0) FROM ESRV_OWNER.PORTAL_ADMIN_PRIVILEGE ");

			System.out.println("PortalAdminPrivilegeDAOPortalAdminPrivilegeDAOCount" + query.toString());
			Statement statement = conn.createStatement();
			ResultSet rs = statement.executeQuery(query.toString());
			while (rs.next()) {
				if (rs.getString(1) != null) {
					max = Long.valueOf(rs.getString(1));
				}
			}
			statement.close();
			return max + 1;

		} catch (Exception e) {

			e.printStackTrace();
			throw new RuntimeException(e);
		}
		finally {
			// Runs after the return value is computed, so the connection is handed back on success
			// and on error alike.
			DBConnector.cleanResources();
		}

	}

	public void addAdminPrivilege(PortalAdminPrivilegeDTO portalAdminDTO) {
		
		try {
			System.out.println("PortalAdminPrivilegeDAOPortalAdminPrivilegeDAO111");

			// Values go in by position without a column list, in the order id, civil id, min code,
			// active flag, from date, until date, so they must follow the table's column order.
			StringBuilder query = new StringBuilder("INSERT INTO ESRV_OWNER.PORTAL_ADMIN_PRIVILEGE  VALUES ( ");
			query.append(findNewID());
			query.append(" , ");
			// A null Long is appended as the word null, which the SQL reads as NULL.
			query.append(portalAdminDTO.getRealCivilId());
			query.append(" , ");
			query.append(portalAdminDTO.getMinCode());
			query.append(" , ");
			query.append(portalAdminDTO.getActiveFlag());
			
			if (portalAdminDTO.getFromDate() != null) {
				Calendar cal = Calendar.getInstance();
				query.append(" , to_date(");
				query.append("'");
				cal.setTime(portalAdminDTO.getFromDate());
				int year = cal.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, so a date in March gives 2 and the increment makes
				// it 3; day 5 is then written as year-3-5, with no zero padding.
				int month = cal.get(Calendar.MONTH);
				month++;
				if (month > 12) {
					year = year + 1;
					month = 1;
				}
				int day = cal.get(Calendar.DAY_OF_MONTH);
				query.append(year + "-" + month + "-" + day);
				query.append("','yyyy-mm-dd')");
				
				query.append(" , ");
				// The until date is written only when a from date exists; with a from date and no
				// until date, the last value is null.
				if (portalAdminDTO.getUntilDate() != null) {
					query.append(" to_date(");
					query.append("'");
					cal.setTime(portalAdminDTO.getUntilDate());
					year = cal.get(Calendar.YEAR);
					month = cal.get(Calendar.MONTH);
					month++;
					if (month > 12) {
						year = year + 1;
						month = 1;
					}
					day = cal.get(Calendar.DAY_OF_MONTH);
					query.append(year + "-" + month + "-" + day);
					query.append("','yyyy-mm-dd')  ");
				}
				else
					query.append(null + "");     
		}
		else{
			// Without a from date the row starts at SYSDATE and gets a null until date, whatever
			// until date the DTO holds.
			query.append(" , SYSDATE , "+null);
		}
		query.append(" ) ");
			
  
			System.out.println("addAdminPrivilege query >>>" + query.toString());
			
			Connection conn = DBConnector.getConnection();
			Statement statement = conn.createStatement();
			statement.executeUpdate(query.toString());
			
			statement.close();

		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		finally {
			DBConnector.cleanResources();
		}

	}
	
	
	/**
	 * Removes every row matching both civil id and min code, and returns true whenever the
	 * statement runs, even if nothing matched.
	 */
	public boolean deletePortalAdmin(PortalAdminPrivilegeDTO portalAdminDTO) {
		
	       try {
			
	    	   System.out.println("deletePortalAdmin >>>>");
			Connection conn = DBConnector.getConnection();
			StringBuilder query = new StringBuilder("DELETE FROM ESRV_OWNER.PORTAL_ADMIN_PRIVILEGE WHERE ");
			query.append("REAL_CIVIL_ID = ");
			query.append(portalAdminDTO.getRealCivilId());
			query.append(" AND MIN_CODE = ");
			// A null min code gives MIN_CODE = null, which matches no row in SQL.
			query.append(portalAdminDTO.getMinCode());
			
			System.out.println("deletePortalAdmin query : >> "+query.toString());
			Statement statement = conn.createStatement();
			statement.executeUpdate(query.toString());
			statement.close();
			
			return true;
	   }
	   catch (Exception e) {
		   e.printStackTrace();
	   }
	   finally {
		   DBConnector.cleanResources();
	   }
	   
	   return false;
	}
	
    /**
     * Sets only the fields the DTO carries, and each part adds a leading comma only when an
     * earlier part was written. With only active flag 1, the text is set ACTIVE_FLAG = 1 where
     * REAL_CIVIL_ID = ... If none of the three is set, nothing follows set, the statement fails
     * and the method returns false.
     */
    public boolean updatePortalAdminPrivilege(PortalAdminPrivilegeDTO request) {
		
		try {
			Connection conn = DBConnector.getConnection();
			StringBuilder query = new StringBuilder("Update ESRV_OWNER.PORTAL_ADMIN_PRIVILEGE  set ");
		
				if (request.getUntilDate() != null) {
					query.append(" UNTIL_DATE =  to_date(");
					query.append("'");
					Calendar cal = Calendar.getInstance();
					cal.setTime(request.getUntilDate());
					int year = cal.get(Calendar.YEAR);
					int month = cal.get(Calendar.MONTH);
					month++;
					if (month > 12) {
						year = year + 1;
						month = 1;
					}
					int day = cal.get(Calendar.DAY_OF_MONTH);
					query.append(year + "-" + month + "-" + day);
					query.append("','yyyy-mm-dd')");
				}
				if (request.getFromDate() != null) {

					if (request.getUntilDate() != null) {
						query.append(" ,");
					}
					query.append(" FROM_DATE =  to_date(");
					query.append("'");
					Calendar cal = Calendar.getInstance();
					cal.setTime(request.getFromDate());
					int year = cal.get(Calendar.YEAR);
					int month = cal.get(Calendar.MONTH);
					month++;
					if (month > 12) {
						year = year + 1;
						month = 1;
					}
					int day = cal.get(Calendar.DAY_OF_MONTH);
					query.append(year + "-" + month + "-" + day);
					query.append("','yyyy-mm-dd')");

				}
				if (request.getActiveFlag() != null) {

					if (request.getUntilDate() != null || request.getFromDate() != null) {
						query.append(" ,");
					}
					query.append(" ACTIVE_FLAG =  " + request.getActiveFlag());
				}
					// With a min code only that privilege changes; without one, every row of the civil id.
					query.append(" where REAL_CIVIL_ID = ");
					query.append(request.getRealCivilId());
					if (request.getMinCode() != null) {
						// Min code is the only bound parameter, so it takes index 1; the other
						// values are already in the text.
						query.append(" AND MIN_CODE = ?");
					}
			

			PreparedStatement statement = conn.prepareStatement(query.toString());
			if (request.getMinCode() != null) {
				statement.setLong(1, request.getMinCode());
			}
			System.out.println("updateRequestupdateRequest" + query.toString());
			statement.executeUpdate();
			statement.close();
			// True even when no row matched the civil id.
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			DBConnector.cleanResources();
		}
		return false;

	}
    
    /**
     * Returns an empty list without querying when the DTO or its civil id is null; min code
     * narrows the search only together with a civil id.
     */
    public List<PortalAdminPrivilegeDTO> searchPortalAdmins(PortalAdminPrivilegeDTO searchDTO) {
    	
    	List<PortalAdminPrivilegeDTO> adminList = new ArrayList<>();
    	try {
			
    		System.out.println("searchPortalAdmins");
			Connection conn = DBConnector.getConnection();
			StringBuilder query = new StringBuilder("SELECT * FROM ESRV_OWNER.PORTAL_ADMIN_PRIVILEGE WHERE 1 = 1 ");
		
			if (searchDTO != null && searchDTO.getRealCivilId() != null) {
				// Values are quoted, so civil id 123 is written as REAL_CIVIL_ID = '123'.
				query.append(" AND REAL_CIVIL_ID = '").append(searchDTO.getRealCivilId()).append("'");
				
				if (searchDTO != null && searchDTO.getMinCode() != null) {
					query.append(" AND MIN_CODE = '").append(searchDTO.getMinCode()).append("'");
				}
				
			} else {
				// The finally block still runs on this early return and hands back the connection
				// taken above.
				return adminList;
			}
			
			System.out.println("searchPortalAdmins query >>>>" + query.toString());
			
			Statement statement = conn.createStatement();
			
			ResultSet rs = statement.executeQuery(query.toString());
			
			PortalAdminPrivilegeDTO dto;
			
			while (rs.next()) {
				dto = new PortalAdminPrivilegeDTO(); 
				
				// A null in any of these four columns makes Long.valueOf throw, and the search
				// fails rather than return part of the rows.
				dto.setId(Long.valueOf(rs.getString("ID")));
				dto.setRealCivilId(Long.valueOf(rs.getString("REAL_CIVIL_ID")));
				dto.setMinCode(Long.valueOf(rs.getString("MIN_CODE")));
				dto.setActiveFlag(Long.valueOf(rs.getString("ACTIVE_FLAG")));
				// getDate gives null for a null column, so open-ended dates stay null in the DTO.
				dto.setFromDate(rs.getDate("FROM_DATE"));
				dto.setUntilDate(rs.getDate("UNTIL_DATE"));
				
				adminList.add(dto);
			}
			
			statement.close();

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		finally {
			DBConnector.cleanResources();
		}
		
		return adminList;
	}
}
