/*
 * Tests the settings screen reached from the profile tab. Each test uses an account from newUser,
 * logged in with DEMO_PASSWORD, so password changes and logout stay out of the demo account. The
 * tests cover a successful change (the old password is refused and the new one accepted),
 * validation messages that block sending, case-sensitive password comparison, a non-JSON reply
 * reported while the screen stays open, and logout through a confirmation dialog that clears the
 * stored login.
 */
package com.fentavo.home.profile;

import static com.fentavo.home.profile.Forms.assertLoginRefused;
import static com.fentavo.home.profile.Forms.assertNothingSent;
import static com.fentavo.home.profile.Forms.error;
import static com.fentavo.home.profile.Forms.showsError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.fentavo.AppTestBase;
import com.fentavo.R;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.home.profile.Activities.Setting_Activity;
import com.fentavo.startup.HomeActivity;
import com.fentavo.startup.StartUpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SettingTest extends AppTestBase {

    private static Setting_Activity openSettings(String email) throws Exception {
        HomeActivity home = login(email, DEMO_PASSWORD);
        click(home, R.id.img_profile);
        click(home, R.id.txt_setting);
        return follow(home, Setting_Activity.class);
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneDoesNot() throws Exception {
        String email = newUser();
        Setting_Activity settings = openSettings(email);
        type(settings, R.id.et_current_pass, DEMO_PASSWORD);
        type(settings, R.id.et_new_pass, "newpass99");
        type(settings, R.id.ed_confirm_psw, "newpass99");
        click(settings, R.id.btn_update);
        // The screen finishes itself once the change succeeds, so waiting on isFinishing covers
        // the asynchronous request.
        waitFor("password change", settings::isFinishing);
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());

        // The old password must now be refused, and the following login must work with the new
        // one.
        assertLoginRefused(email, DEMO_PASSWORD);
        login(email, "newpass99");
    }

    @Test
    public void passwordMistakesShowTheirMessageAndSendNothing() throws Exception {
        Setting_Activity settings = openSettings(newUser());
        click(settings, R.id.btn_update);
        assertEquals("Please enter your current password", error(settings, R.id.et_current_pass));
        assertEquals("Please enter a new password", error(settings, R.id.et_new_pass));
        assertEquals("Please confirm your new password", error(settings, R.id.ed_confirm_psw));
        assertNothingSent(settings);

        // Each field gets its own mistake so one click shows all three messages: a wrong current
        // password, a 5-character new password, and a confirmation that differs.
        type(settings, R.id.et_current_pass, "wrongpass1");
        type(settings, R.id.et_new_pass, "short");
        type(settings, R.id.ed_confirm_psw, "shorter");
        click(settings, R.id.btn_update);
        // The wrong current password is flagged without any request, as assertNothingSent below
        // confirms.
        assertEquals("Current password is incorrect", error(settings, R.id.et_current_pass));
        assertEquals("Password must be at least 8 characters", error(settings, R.id.et_new_pass));
        assertEquals("Passwords do not match", error(settings, R.id.ed_confirm_psw));
        assertNothingSent(settings);

        // Passwords differing only in letter case are different passwords.
        type(settings, R.id.et_current_pass, DEMO_PASSWORD.toUpperCase());
        type(settings, R.id.et_new_pass, "newpass99");
        type(settings, R.id.ed_confirm_psw, "newpass99");
        click(settings, R.id.btn_update);
        assertEquals("Current password is incorrect", error(settings, R.id.et_current_pass));
        assertNothingSent(settings);

        // The new password keeps "newpass99" from the previous round, and the confirmation differs
        // from it only in letter case.
        type(settings, R.id.et_current_pass, DEMO_PASSWORD);
        type(settings, R.id.ed_confirm_psw, "NEWPASS99");
        click(settings, R.id.btn_update);
        assertEquals("Passwords do not match", error(settings, R.id.ed_confirm_psw));
        assertNothingSent(settings);
    }

    @Test
    public void unreadableAnswerToPasswordChangeIsReported() throws Exception {
        Setting_Activity settings = openSettings(newUser());
        type(settings, R.id.et_current_pass, DEMO_PASSWORD);
        type(settings, R.id.et_new_pass, "newpass99");
        type(settings, R.id.ed_confirm_psw, "newpass99");
        proxied(answer("200 OK", "<html>Service Unavailable</html>"), () -> showsError(() -> click(settings, R.id.btn_update)));
        // After the failure the screen stays open, unlike the successful change, which finishes
        // it.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void logoutAfterConfirmingReturnsToStartUp() throws Exception {
        Setting_Activity settings = openSettings(newUser());
        click(settings, R.id.logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // performClick returns true only when the yes button has a click listener.
        assertTrue(confirm.findViewById(R.id.btn_yes).performClick());
        waitFor("logout", () -> "Logged out successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // Runs main-looper work scheduled within the next second, which the dismissal and
        // screen-start checks below depend on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(confirm.isShowing());
        follow(settings, StartUpActivity.class);
        // A stored login value of 0 after logout shows the saved session was cleared.
        assertEquals(0, new Shaved_shared_preferences(settings).get_user_login());
    }
}
