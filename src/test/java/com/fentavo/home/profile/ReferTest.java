package com.fentavo.home.profile;

import static com.fentavo.home.profile.Forms.assertNothingSent;
import static com.fentavo.home.profile.Forms.error;
import static com.fentavo.home.profile.Forms.pick;
import static com.fentavo.home.profile.Forms.text;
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
        HomeActivity home = login(DEMO_EMAIL, DEMO_PASSWORD);
        click(home, R.id.img_profile);
        click(home, R.id.txt_refer);
        Refer_Community_Service_Activity refer = follow(home, Refer_Community_Service_Activity.class);
        waitFor("ISD codes", () -> ((Spinner) refer.findViewById(R.id.spinner_code)).getAdapter() != null);
        return refer;
    }

    @Test
    public void referralIsSentWithThePickedCode() throws Exception {
        Refer_Community_Service_Activity refer = openRefer();
        String name = "Eastside Pantry " + System.nanoTime();
        type(refer, R.id.ed_name, name);
        type(refer, R.id.ed_email_community, "info@eastside.org");
        type(refer, R.id.ed_first_name, "Rita");
        type(refer, R.id.ed_title, "Manager");
        type(refer, R.id.ed_mobile, "4155550199");
        type(refer, R.id.ed_email_person, "rita@eastside.org");
        pick(refer, R.id.code, "+52");
        assertEquals("+52", text(refer, R.id.code));

        // The backend stand-in logs each referral it stores.
        String log = backendLog(() -> {
            click(refer, R.id.btn_submit);
            waitFor("referral", () -> "Referred successfully".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("", text(refer, R.id.ed_name));
        String stored = log.lines().filter(l -> l.contains(name)).findFirst().orElse("");
        assertTrue(stored, stored.contains("ISDCode=+52") && stored.contains("ManagerMobile=4155550199"));
    }

    @Test
    public void fieldMistakesShowTheirMessageAndSendNothing() throws Exception {
        Refer_Community_Service_Activity refer = openRefer();
        click(refer, R.id.btn_submit);
        assertEquals("Please enter a name", error(refer, R.id.ed_name));
        assertEquals("Please enter an email address", error(refer, R.id.ed_email_community));
        assertEquals("Please enter a first name", error(refer, R.id.ed_first_name));
        assertEquals("Please enter a title", error(refer, R.id.ed_title));
        assertEquals("Please enter a mobile number", error(refer, R.id.ed_mobile));
        assertEquals("Please enter an email address", error(refer, R.id.ed_email_person));
        assertNothingSent(refer);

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
}
