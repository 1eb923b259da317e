-- The server rows of 004_paci's sessions, in the esrv and the CSC database (the clients of the
-- channel "csc" read the CSC one).
CREATE TABLE IF NOT EXISTS TECH_DPL_SERVER (
    ID NUMBER(19) NOT NULL PRIMARY KEY,
    IIOP_PROTOCOL VARCHAR2(10),
    HOST_IP VARCHAR2(100),
    IIOP_PORT NUMBER(19),
    ADMIN_USER_NAME VARCHAR2(100),
    ADMIN_PASSWORD VARCHAR2(100)
);
CREATE TABLE IF NOT EXISTS EJB_SESSIONS (
    EJB_SESSION_ID VARCHAR2(300) NOT NULL PRIMARY KEY,
    SERVERID NUMBER(19)
);
MERGE INTO TECH_DPL_SERVER KEY (ID) VALUES (1, 't3', '127.0.0.1', 7001, 'weblogic', 'weblogic1');
MERGE INTO EJB_SESSIONS KEY (EJB_SESSION_ID) VALUES ('PortalIntegration-PortalIntegrationService#com.ellavel.portal.paci.session.portalIntegration.IPortalIntegrationService', 1);
MERGE INTO EJB_SESSIONS KEY (EJB_SESSION_ID) VALUES ('PortalIntegration-PortalSettingsService#com.ellavel.portal.paci.session.settings.IPortalSettingsService', 1);
MERGE INTO EJB_SESSIONS KEY (EJB_SESSION_ID) VALUES ('PortalIntegration-UserAttemptsService#com.ellavel.portal.paci.session.userAttempts.IUserAttemptsService', 1);
MERGE INTO EJB_SESSIONS KEY (EJB_SESSION_ID) VALUES ('PortalIntegration-LockedUsersService#com.ellavel.portal.paci.session.lockedUsers.ILockedUsersService', 1);
