/*
 * Covers the startup screens using Robolectric's main-looper clock and its record of started
 * activities. The splash tests seed the three local tables, advance the clock around the 2 s wait,
 * and check which screen opens and that the tables are emptied. The guest, sign-up, verification
 * and forgot-password tests click through the screens, wait for the server's answers, and follow
 * each started activity. For verification, the link is read from the backend log captured during a
 * resend and opened over HTTP. Only after that does Verify continue to Home.
 */
package com.fentavo.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavo.AppTestBase;
import com.fentavo.R;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.database.CommonData;
import com.fentavo.database.DateSet;
import com.fentavo.database.RecentDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Launch, guest entry, sign-up, email verification, the password eye, forgot password. */
public class StartupJobsTest extends AppTestBase {

    @Test
    public void splashClearsCachesAndOpensStartUpAfterTwoSeconds() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // One row goes into each table so that the zero sizes checked at the end prove the splash
        // screen cleared them.
        new DateSet(app).insertRecord("1", "USA", "5", "California", "+1");
        new CommonData(app).insertRecord("Doctor", "1", "English", "1", "Food", "1", "Kids", "1", "Health", "1", "");
        new RecentDb(app).insertRecord("s", "t", "food bank");

        SplashActivity splash = launch(SplashActivity.class);
        // At 1900 ms nothing has started yet; the next 200 ms carries the clock past 2 s, when
        // StartUp opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull("nothing opens before the 2 s wait", shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(StartUpActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(0, new DateSet(app).COUNTRYID().size());
        assertEquals(0, new CommonData(app).ProfessionName().size());
        assertEquals(0, new RecentDb(app).Session().size());
    }

    @Test
    public void splashLeftOrTurnedDuringTheWaitOpensTheNextScreenOnce() {
        // The first splash is backed out of and destroyed before its wait ends, and the second is
        // recreated as on a rotation. After 2100 ms exactly one StartUp start may be recorded.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        ActivityController<SplashActivity> turned = Robolectric.buildActivity(SplashActivity.class).setup();
        turned.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(StartUpActivity.class.getName(),
                shadowOf(turned.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so a second null means no
        // duplicate start was recorded.
        assertNull(shadowOf(turned.get()).getNextStartedActivity());
    }

    @Test
    public void splashOpensHomeForRememberedLogin() {
        // A remembered login flag of 1 makes the splash screen open Home instead of StartUp.
        new Shaved_shared_preferences(RuntimeEnvironment.getApplication()).set_user_login(1);
        SplashActivity splash = launch(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipOpensGuestHomeWhoseFavoritesAndProfilePromptsLeadToStartUp() throws Exception {
        StartUpActivity start = launch(StartUpActivity.class);
        click(start, R.id.btn_skip);
        // Skip waits on a server answer before it opens the guest screen, hence the wait rather
        // than an immediate follow.
        waitFor("skip", () -> shadowOf(start).peekNextStartedActivity() != null);
        SkipHomeActivity guest = follow(start, SkipHomeActivity.class);
        // The guest flag is stored as the string "true".
        assertEquals("true", new Shaved_shared_preferences(guest).get_IsSkip());

        // Each guest tab shows its heading and a prompt whose Sign Up/Login words lead back to
        // StartUp.
        click(guest, R.id.img_fav);
        assertEquals("Favorites", ((TextView) guest.findViewById(R.id.txt_heading)).getText().toString());
        tapSignUpLogin(guest);
        follow(guest, StartUpActivity.class);

        click(guest, R.id.img_profile);
        assertEquals("Guest User", ((TextView) guest.findViewById(R.id.txt_heading)).getText().toString());
        tapSignUpLogin(guest);
        follow(guest, StartUpActivity.class);
    }

    @Test
    public void signUpOpensVerifyAndTheNewUserCanLogIn() throws Exception {
        // A unique address on every run keeps the registration from colliding with accounts left
        // by earlier runs.
        String email = "new" + System.nanoTime() + "@example.com";
        signUpFromStart(email);
        assertEquals("Registered successfully.", ShadowToast.getTextOfLatestToast());
        HomeActivity home = login(email, DEMO_PASSWORD);
        // The first name comes from the form that fillSignUp filled in.
        assertEquals("Ann", new Shaved_shared_preferences(home).get_FirstName());
    }

    @Test
    public void verifyContinuesToHomeOnlyOnceTheMailedLinkIsOpened() throws Exception {
        String email = "verify" + System.nanoTime() + "@example.com";
        VerifyActivity verify = signUpFromStart(email);

        // Before the link is opened, Verify only shows the not-verified toast and opens nothing.
        click(verify, R.id.btn_verify);
        waitFor("unverified answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your email is not verified yet."));
        assertNull(shadowOf(verify).peekNextStartedActivity());

        // The mail containing the link is read from the backend log captured while the resend
        // runs.
        String log = backendLog(() -> {
            click(verify, R.id.resend_email);
            waitFor("resend", () -> "Please Verify your email Id through link send on email".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Pattern.quote keeps the dots in the address literal, and \S+ takes the link up to the
        // next whitespace.
        Matcher link = Pattern.compile("mail to " + Pattern.quote(email) + ": verify your email by opening (\\S+)")
                .matcher(log);
        assertTrue("a verification link was mailed", link.find());
        // Opening the link over plain HTTP must return a page saying the address has been
        // verified.
        HttpURLConnection connection = (HttpURLConnection) new URL(link.group(1)).openConnection();
        try (InputStream page = connection.getInputStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("has been verified"));
        }
        connection.disconnect();

        // With the address verified, the same button now opens Home.
        click(verify, R.id.btn_verify);
        waitFor("continue", () -> shadowOf(verify).peekNextStartedActivity() != null);
        follow(verify, HomeActivity.class);
    }

    @Test
    public void passwordEyeShowsAndHidesThePassword() {
        LoginActivity login = launch(LoginActivity.class);
        EditText pass = login.findViewById(R.id.login_ET_pass);
        type(login, R.id.login_ET_pass, "secret123");
        // The field starts masked, and each tap on the eye switches between showing and masking
        // the password.
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.img_show_psw);
        assertTrue(pass.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.img_show_psw);
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void forgotPasswordSendsResetForRegisteredEmail() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.txt_forgot);
        ForgotActivity forgot = follow(login, ForgotActivity.class);
        type(forgot, R.id.ed_email, DEMO_EMAIL);
        click(forgot, R.id.btn_submit);
        // A registered address gets the reset toast and is sent back to Login.
        waitFor("reset answer", () -> shadowOf(forgot).peekNextStartedActivity() != null);
        assertEquals("Password reset instructions have been sent to your email.", ShadowToast.getTextOfLatestToast());
        follow(forgot, LoginActivity.class);
    }

    /** StartUp's "Sign Up", the form filled in correctly, sent: returns the Verify screen it opens. */
    private static VerifyActivity signUpFromStart(String email) throws Exception {
        StartUpActivity start = launch(StartUpActivity.class);
        // Sign-up waits for the server before opening Verify, so the activity is followed only
        // after one has started.
        click(start, R.id.btn_signUp);
        SignUpActivity signUp = follow(start, SignUpActivity.class);
        fillSignUp(signUp, email);
        click(signUp, R.id.btn_signUp);
        waitFor("sign-up", () -> shadowOf(signUp).peekNextStartedActivity() != null);
        return follow(signUp, VerifyActivity.class);
    }

    /** Taps the "Sign Up/Login" words of the guest's prompt, as LinkMovementMethod passes a tap on. */
    private static void tapSignUpLogin(Activity activity) {
        TextView msg = activity.findViewById(R.id.txt_msg);
        Spanned text = (Spanned) msg.getText();
        assertTrue(text.toString(), text.toString().contains("Please Sign Up/Login to access this feature."));
        // The span is looked up over exactly the Sign Up/Login words, and one span must cover
        // them.
        int at = text.toString().indexOf("Sign Up/Login");
        ClickableSpan[] links = text.getSpans(at, at + "Sign Up/Login".length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Calling onClick directly does what a tap on the link would; idling the looper then runs
        // anything the click posted before the caller follows.
        links[0].onClick(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
