/*
 * Tests the form checks of login, sign-up and forgot password, the refusals the server sends back,
 * and answers that are failures or not JSON. The mistake helper types one bad value, taps the
 * button, and compares the field's error with the expected string. It then requires that no dialog
 * has ever been shown in the test, so every mistake call must come before anything that opens a
 * progress dialog. Refusals come from real requests and are awaited through their toasts. Failed
 * answers are produced inside proxied with answer(status, body), and errorShown counts toasts
 * first so that an earlier Error toast cannot satisfy the wait.
 */
package com.fentavo.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.fentavo.AppTestBase;
import com.fentavo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The field checks of login, sign-up and forgot password, the server's "0" answers shown, and
 * answers that fail or are no JSON.
 */
public class FieldChecksTest extends AppTestBase {

    @Test
    public void loginRejectsEmptyOrMalformedFieldsWithoutSending() {
        LoginActivity login = launch(LoginActivity.class);
        // An empty email gets email_error, while an address with no dot after the at sign gets
        // invalid_email.
        mistake(login, R.id.login_ET_email, "", R.string.email_error, R.id.btn_login);
        mistake(login, R.id.login_ET_email, "demo@example", R.string.invalid_email, R.id.btn_login);
        // A valid email has to be in place before the password checks can be reached.
        type(login, R.id.login_ET_email, DEMO_EMAIL);
        mistake(login, R.id.login_ET_pass, "", R.string.pass_error, R.id.btn_login);
        mistake(login, R.id.login_ET_pass, "short", R.string.invalid_pass, R.id.btn_login);
    }

    @Test
    public void signUpRejectsEachMistakeWithoutSending() {
        SignUpActivity signUp = launch(SignUpActivity.class);
        // Each pair is a field and the message it should show; the same index in wrong gives the
        // bad value to type.
        int[][] cases = {
                {R.id.ed_first_name, R.string.first_name_error},
                {R.id.ed_last_name, R.string.scr_last_name_error},
                {R.id.ed_email, R.string.invalid_email},
                {R.id.ed_password, R.string.invalid_pass},
                {R.id.ed_isd_code, R.string.scr_isd_code_error},
                {R.id.ed_mobile, R.string.invalid_mobile},
        };
        // A single space in the first name counts as a missing value, and a five-digit mobile
        // number is too short.
        String[] wrong = {" ", "", "ann@example", "short", "", "41555"};
        for (int i = 0; i < cases.length; i++) {
            // All fields are refilled with valid values each round, so only the field under test
            // is wrong and the error seen is its own.
            fillSignUp(signUp, "fieldcheck@example.com");
            mistake(signUp, cases[i][0], wrong[i], cases[i][1], R.id.btn_signUp);
        }
    }

    @Test
    public void forgotRejectsEmptyOrMalformedEmailWithoutSending() {
        ForgotActivity forgot = launch(ForgotActivity.class);
        // An empty forgot-password email shows R.string.email, a different message from the one
        // login uses for an empty email.
        mistake(forgot, R.id.ed_email, "", R.string.email, R.id.btn_submit);
        mistake(forgot, R.id.ed_email, "demo.example.com", R.string.invalid_email, R.id.btn_submit);
    }

    @Test
    public void serverRefusalsAreShownAndTheUserStays() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.login_ET_email, DEMO_EMAIL);
        type(login, R.id.login_ET_pass, "wrongpassword");
        click(login, R.id.btn_login);
        // A wrong password is refused by the server with a toast, no screen opens, and the
        // progress dialog is closed again.
        waitFor("login refusal", () -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ForgotActivity forgot = launch(ForgotActivity.class);
        // The unique address cannot be registered, which makes the server answer with its
        // not-registered refusal.
        type(forgot, R.id.ed_email, "nobody" + System.nanoTime() + "@example.com");
        click(forgot, R.id.btn_submit);
        waitFor("forgot refusal", () -> "This email is not registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(forgot).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A server error or a page that is no JSON (as a Wi-Fi sign-in page gives): shown, the dialog closes. */
    @Test
    public void failedOrUnreadableAnswersAreShownAndTheUserStays() throws Exception {
        // The 500 answer fails on its status, while the 200 answer carries an HTML page that
        // cannot be read as JSON; both must end in an Error toast.
        for (String status : new String[]{"500 Server Error", "200 OK"}) {
            proxied(answer(status, "<html>Sign in to this network</html>"), () -> {
                LoginActivity login = launch(LoginActivity.class);
                type(login, R.id.login_ET_email, DEMO_EMAIL);
                type(login, R.id.login_ET_pass, DEMO_PASSWORD);
                errorShown(login, R.id.btn_login);

                ForgotActivity forgot = launch(ForgotActivity.class);
                type(forgot, R.id.ed_email, DEMO_EMAIL);
                errorShown(forgot, R.id.btn_submit);

                // The guest Skip button also sends a request, so it must handle the same failed
                // answers.
                errorShown(launch(StartUpActivity.class), R.id.btn_skip);
            });
        }
    }

    /** Taps the button: an "Error" toast shows, the progress dialog is closed and nothing opens. */
    private static void errorShown(Activity activity, int button) throws Exception {
        // Taking the toast count first means only a toast shown after this click can end the wait.
        int shown = ShadowToast.shownToastCount();
        click(activity, button);
        // String.valueOf turns a missing toast into the text "null", so the startsWith check
        // cannot throw.
        waitFor("error toast", () -> ShadowToast.shownToastCount() > shown
                && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error "));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Types one wrong value, taps the button: the field shows the message and nothing is sent. */
    private static void mistake(Activity activity, int field, String value, int message, int button) {
        // The typed value replaces whatever the field held, so each mistake call tests only that
        // one value.
        type(activity, field, value);
        click(activity, button);
        assertEquals(activity.getString(message), String.valueOf(((EditText) activity.findViewById(field)).getError()));
        assertNull("no request was sent", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
