/*
 * Logs the demo user in and checks that the preferences record the login as 1 and hold a non-empty
 * encrypted session token.
 */
package com.fentavo.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fentavo.AppTestBase;
import com.fentavo.common.Shaved_shared_preferences;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void loginRemembersUserAndOpensHome() throws Exception {
        HomeActivity home = login(DEMO_EMAIL, DEMO_PASSWORD);
        Shaved_shared_preferences prefs = new Shaved_shared_preferences(home);
        assertEquals(1, prefs.get_user_login());
        assertFalse(prefs.get_EncryptedSessionToken().isEmpty());
    }
}
