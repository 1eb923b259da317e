/*
 * Local business view of the bean; it declares no methods.
 */
package com.ellavel.portal.paci.session.userAttempts;

import javax.ejb.Local;

@Local
public interface IUserAttemptsServiceLocal {
}
