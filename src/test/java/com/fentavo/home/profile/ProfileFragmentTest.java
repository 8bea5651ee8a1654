package com.fentavo.home.profile;

import static com.fentavo.home.profile.Forms.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.fentavo.AppTestBase;
import com.fentavo.R;
import com.fentavo.home.profile.Activities.Edit_Profile_Activity;
import com.fentavo.home.profile.Activities.Inbox_Activity;
import com.fentavo.home.profile.Activities.Refer_Community_Service_Activity;
import com.fentavo.home.profile.Activities.Setting_Activity;
import com.fentavo.home.search.activities.Calim_Service_Activity;
import com.fentavo.startup.HomeActivity;

import org.junit.Test;

public class ProfileFragmentTest extends AppTestBase {

    @Test
    public void profileTabShowsUserAndOpensItsScreens() throws Exception {
        HomeActivity home = login(DEMO_EMAIL, DEMO_PASSWORD);
        click(home, R.id.img_profile);
        assertEquals("My Profile", text(home, R.id.txt_heading));
        assertEquals("Demo User", text(home, R.id.txt_name));
        assertEquals(DEMO_EMAIL, text(home, R.id.txt_email));

        // rows and screens are parallel arrays, and rows[i] must start screens[i]. Keep them the
        // same length and in the same order.
        int[] rows = {R.id.txt_edit_profile, R.id.txt_inbox, R.id.txt_refer, R.id.txt_setting, R.id.txt_claim};
        Class<?>[] screens = {Edit_Profile_Activity.class, Inbox_Activity.class,
                Refer_Community_Service_Activity.class, Setting_Activity.class, Calim_Service_Activity.class};
        for (int i = 0; i < rows.length; i++) {
            click(home, rows[i]);
            // getNextStartedActivity takes the started intent off Robolectric's queue, so each
            // pass checks only the start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void claimServiceTermsAndPrivacyLinksOpenTheBrowser() {
        Calim_Service_Activity claim = launch(Calim_Service_Activity.class);
        TextView terms = claim.findViewById(R.id.txt_terms);
        Spanned sentence = (Spanned) terms.getText();
        ClickableSpan[] links = sentence.getSpans(0, sentence.length(), ClickableSpan.class);
        // The sentence must carry exactly two spans. The loop pairs links[i] with words[i], so the
        // order of getSpans must match the order of words.
        assertEquals(2, links.length);
        String[] words = {"Terms & Conditions", "Privacy Policy"};
        for (int i = 0; i < links.length; i++) {
            String linked = sentence.subSequence(sentence.getSpanStart(links[i]), sentence.getSpanEnd(links[i])).toString();
            // Trimmed so that spaces inside a span's range don't fail the comparison.
            assertEquals(words[i], linked.trim());
            // Calling onClick directly stands in for a tap on the linked words.
            links[i].onClick(terms);
            Intent browser = shadowOf(claim).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("www.google.com", browser.getData().getHost());
        }
    }
}
