/*
 * Shared constants: numeric channel ids and an active status code, property key names for PACI,
 * SMS and MV settings, and default limits for attempts, resends and lock time.
 */
package com.ellavel.portal.paci.shared;

public interface IntegrationConstants {
    /**
     * Channel ids are boxed Long values, so compare them with equals rather than ==.
     */
    public static final Long CHANNEL_ID_CSC = 3L;
    public static final Long CHANNEL_ID_PORTAL = 1L;
    public static final Long CHANNEL_ID_MOBILE = 2L;
    public static final Long ACTIVE_STATUS = 1L;
    // properties
    public static final String PACI_USER_NAME ="PACI_USER_NAME";
    /**
     * Each value is the key's own name, to be looked up in configuration rather than used as the
     * setting itself.
     */
    public static final String PACI_PASSWORD ="PACI_PASSWORD";
    public static final String PACI_VALIDATION_WADL ="PACI_VALIDATION_WADL";
    public static final String PACI_LOGIN_WADL ="PACI_LOGIN_WADL";

    public static final String SMS_WSDL = "SMS_WSDL";
    public static final String SMS_USER_NAME = "SMS_USER_NAME";
    public static final String SMS_PASSWORD = "SMS_PASSWORD";
    public static final String SMS_SENDER = "SMS_SENDER";
    /**
     * Defaults: 4 attempts within a 24-hour window, 2 resends and a 24-hour lock.
     */
    public static final Long DEFAULT_NUMBER_OF_ATTEMPTS = 4L;
    public static final Long DEFAULT_NUMBER_OF_HOURS_FOR_ATTEMPTS = 24L;
    public static final Long DEFAULT_NUMBER_OF_RESEND = 2L;
    public static final Long DEFAULT_LOCK_TIME_HOURS = 24L;

    public static final String MV_WSDL = "MV_WSDL";
}
