/*
 * Tests the refer-community form reached from the profile tab. openRefer logs in (or takes a given
 * home screen), navigates to the form, and waits until the ISD-code spinner has an adapter. The
 * tests cover a successful referral checked against the line the backend logs, a duplicated ISD
 * code shown once, an error reported for a non-JSON reply served through proxied, and per-field
 * validation that sends nothing. fill and submit are shared so that each test builds a valid form
 * the same way.
 */
package com.fentavo.home.profile;

import static com.fentavo.home.profile.Forms.assertNothingSent;
import static com.fentavo.home.profile.Forms.error;
import static com.fentavo.home.profile.Forms.pick;
import static com.fentavo.home.profile.Forms.showsError;
import static com.fentavo.home.profile.Forms.text;
import static com.fentavo.home.profile.Forms.withoutLists;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.fentavo.AppTestBase;
import com.fentavo.R;
import com.fentavo.home.profile.Activities.Refer_Community_Service_Activity;
import com.fentavo.startup.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReferTest extends AppTestBase {

    private static Refer_Community_Service_Activity openRefer() throws Exception {
        return openRefer(login(DEMO_EMAIL, DEMO_PASSWORD));
    }

    /**
     * Overload for tests that prepare the home screen themselves before opening the form.
     */
    private static Refer_Community_Service_Activity openRefer(HomeActivity home) throws Exception {
        click(home, R.id.img_profile);
        click(home, R.id.txt_refer);
        Refer_Community_Service_Activity refer = follow(home, Refer_Community_Service_Activity.class);
        // The spinner is filled only after the country list arrives. Picking a code or counting
        // entries before that point would find a null adapter.
        waitFor("ISD codes", () -> ((Spinner) refer.findViewById(R.id.spinner_code)).getAdapter() != null);
        return refer;
    }

    @Test
    public void referralIsSentWithThePickedCode() throws Exception {
        Refer_Community_Service_Activity refer = openRefer();
        // The nanoTime suffix makes the name unique, so submit's filter picks this referral's log
        // line and no other.
        String name = "Eastside Pantry " + System.nanoTime();
        fill(refer, name, "4155550199");
        // Picking "+52" must also update the code field, which the next line checks.
        pick(refer, R.id.code, "+52");
        assertEquals("+52", text(refer, R.id.code));

        // The number of request threads is noted before the send; equality afterwards shows the
        // submit started no new ones.
        long dispatchers = dispatchers();
        String stored = submit(refer, name);
        // A successful send clears the form, so the name field is empty.
        assertEquals("", text(refer, R.id.ed_name));
        // The comma after the digits pins the whole number, so a shortened or padded value can't
        // match. MI= must be empty, and stored is passed as the message so a failure prints the
        // logged line.
        assertTrue(stored, stored.contains("ISDCode=+52") && stored.contains("ManagerMobile=4155550199,")
                && stored.contains("MI=,"));
        assertEquals("request threads started", dispatchers, dispatchers());

        // A longer number is sent as its digits too.
        fill(refer, name + " B", "415555019912");
        stored = submit(refer, name + " B");
        // The trailing comma shows that all twelve digits are stored, with none cut off.
        assertTrue(stored, stored.contains("ManagerMobile=415555019912,"));
    }

    @Test
    public void sharedCodeIsOfferedOnceAndAnUnreadableAnswerIsReported() throws Exception {
        HomeActivity home = withoutLists(login(DEMO_EMAIL, DEMO_PASSWORD));
        // A one-element array lets the lambda below hand back the activity, since a lambda may
        // only capture effectively final locals.
        Refer_Community_Service_Activity[] refer = new Refer_Community_Service_Activity[1];
        // The canned reply lists two countries that share "+1", and a spinner count of 1 shows the
        // shared code is offered once.
        proxied(answer("200 OK", "{\"ReturnCode\":\"1\",\"Countries\":[{\"CountryName\":\"United States\",\"ISDCode\":\"+1\","
                + "\"CountryId\":\"1\",\"States\":[]},{\"CountryName\":\"Canada\",\"ISDCode\":\"+1\","
                + "\"CountryId\":\"3\",\"States\":[]}]}"), () -> refer[0] = openRefer(home));
        assertEquals(1, ((Spinner) refer[0].findViewById(R.id.spinner_code)).getAdapter().getCount());

        fill(refer[0], "Eastside Pantry", "4155550199");
        // An HTML body can't be read as the expected JSON, and showsError checks that the click
        // reports the failure.
        proxied(answer("200 OK", "<html>Service Unavailable</html>"), () -> showsError(() -> click(refer[0], R.id.btn_submit)));
    }

    @Test
    public void fieldMistakesShowTheirMessageAndSendNothing() throws Exception {
        Refer_Community_Service_Activity refer = openRefer();
        // Submitting an empty form flags every field at once, not just the first empty one.
        click(refer, R.id.btn_submit);
        assertEquals("Please enter a name", error(refer, R.id.ed_name));
        assertEquals("Please enter an email address", error(refer, R.id.ed_email_community));
        assertEquals("Please enter a first name", error(refer, R.id.ed_first_name));
        assertEquals("Please enter a title", error(refer, R.id.ed_title));
        assertEquals("Please enter a mobile number", error(refer, R.id.ed_mobile));
        assertEquals("Please enter an email address", error(refer, R.id.ed_email_person));
        assertNothingSent(refer);

        // Second round: every field has a value, but both emails and the 5-digit mobile are
        // malformed. Name, first name and title now pass, so only three errors are expected.
        type(refer, R.id.ed_name, "Eastside Pantry");
        type(refer, R.id.ed_email_community, "info@eastside");
        type(refer, R.id.ed_first_name, "Rita");
        type(refer, R.id.ed_title, "Manager");
        type(refer, R.id.ed_mobile, "41555");
        type(refer, R.id.ed_email_person, "rita.eastside.org");
        click(refer, R.id.btn_submit);
        assertEquals("Please enter a valid email", error(refer, R.id.ed_email_community));
        assertEquals("Please enter a valid 10 digit mobile number", error(refer, R.id.ed_mobile));
        assertEquals("Please enter a valid email", error(refer, R.id.ed_email_person));
        assertNothingSent(refer);
    }

    /** Fills the form correctly for this community name and mobile number. */
    private static void fill(Refer_Community_Service_Activity refer, String name, String mobile) {
        type(refer, R.id.ed_name, name);
        type(refer, R.id.ed_email_community, "info@eastside.org");
        type(refer, R.id.ed_first_name, "Rita");
        type(refer, R.id.ed_title, "Manager");
        type(refer, R.id.ed_mobile, mobile);
        type(refer, R.id.ed_email_person, "rita@eastside.org");
    }

    /** Submits the form; returns the referral as the backend stand-in logs it when it stores it. */
    private static String submit(Refer_Community_Service_Activity refer, String name) throws Exception {
        // Clears earlier toasts so that a toast from a previous submit can't satisfy the wait
        // below.
        ShadowToast.reset();
        String log = backendLog(() -> {
            click(refer, R.id.btn_submit);
            waitFor("referral", () -> "Referred successfully".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Returns the first logged line that contains the name, or "" when there is none. The
        // caller's contains checks then fail and print the empty line.
        return log.lines().filter(l -> l.contains(name)).findFirst().orElse("");
    }
}
