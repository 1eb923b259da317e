/*
 * A JPA entity mapping one row of the PORTAL_ADMIN_PRIVILEGE table, with a plain getter and setter
 * for each of its four columns. Every column is declared non-null, so each field must be set
 * before the row is written.
 */
package com.ellavel.portal.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "PORTAL_ADMIN_PRIVILEGE")
public class PortalAdminPrivilegeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No generation strategy is declared, so the caller must assign the id before persisting.
     */
    @Id
    @Column(name = "ID", nullable = false)
    private Long id;
    
    @Column(name = "REAL_CIVIL_ID", nullable = false)
    private Long realCivilId;

    @Column(name = "MIN_CODE", nullable = false)
    private Long minCode;

    @Column(name = "ACTIVE_FLAG", nullable = false)
    private Long activeFlag;

    /**
     * JPA needs this no-argument constructor to build instances when loading rows.
     */
    public PortalAdminPrivilegeEntity() {}

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setRealCivilId(Long realCivilId) {
        this.realCivilId = realCivilId;
    }

    public Long getRealCivilId() {
        return realCivilId;
    }

    public void setMinCode(Long minCode) {
        this.minCode = minCode;
    }

    public Long getMinCode() {
        return minCode;
    }

    public void setActiveFlag(Long activeFlag) {
        this.activeFlag = activeFlag;
    }

    public Long getActiveFlag() {
        return activeFlag;
    }
}
