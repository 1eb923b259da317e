/*
 * Maps one row of PORTAL_INTEGRATION, a keyed setting such as a service address or credential. The
 * service bean looks settings up by key, singly or in batches.
 */
package com.ellavel.portal.paci.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An integration setting, its value stored encrypted. The key is the id, so a second add replaces the value.
 */
@Entity
@Table(name = "PORTAL_INTEGRATION")
public class PortalIntegrationEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Has no generated value, so the caller must always set it; it is also the lookup key for
     * em.find.
     */
    @Id
    @Column(name = "INTEGRATION_KEY")
    private String integrationKey;

    @Column(name = "INTEGRATION_VALUE")
    private String integrationValue;

    public PortalIntegrationEntity() {}

    public void setIntegrationKey(String integrationKey) {
        this.integrationKey = integrationKey;
    }

    public String getIntegrationKey() {
        return integrationKey;
    }

    public void setIntegrationValue(String integrationValue) {
        this.integrationValue = integrationValue;
    }

    public String getIntegrationValue() {
        return integrationValue;
    }
}
