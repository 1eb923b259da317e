/*
 * Maps one row of PACI_DATA: a token from the civil-ID login service together with its expiry
 * time. The validation flow stores a row after each fresh login and reuses it while it is still
 * valid.
 */
package com.ellavel.portal.paci.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A token of the civil-ID service, valid until VALID_UNTIL.
 */
@Entity
@Table(name = "PACI_DATA")
public class PaciDataEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Generated by the database on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "DATA_ID")
    private Long dataID;

    @Column(name = "TOKEN")
    private String token;

    /**
     * Computed as the login time plus the validSeconds the login service returned. getValidToken
     * selects only rows whose value is after now and puts the latest expiry first.
     */
    @Column(name = "VALID_UNTIL")
    @Temporal(TemporalType.TIMESTAMP)
    private Date validUntil;

    @Column(name = "VALIDATION_ID")
    private String validationId;

    public PaciDataEntity() {}

    public void setDataID(Long dataID) {
        this.dataID = dataID;
    }

    public Long getDataID() {
        return dataID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setValidUntil(Date validUntil) {
        this.validUntil = validUntil;
    }

    public Date getValidUntil() {
        return validUntil;
    }

    public void setValidationId(String validationId) {
        this.validationId = validationId;
    }

    public String getValidationId() {
        return validationId;
    }
}
