/*
 * Tests the Edit Profile screen. The tests cover edits reaching the server and returning after a
 * fresh login, and a saved country and state surviving a refetch of the local lists. They also
 * cover failed requests, field validation, picture upload and account deletion. openEditProfile
 * goes from the Profile tab to the screen. It waits until the profession spinner has an adapter,
 * then moves the clock past the delayed state display. The steps in Forms pick spinner rows
 * through their popup lists, empty the local lists with withoutLists, and wrap failing steps in
 * showsError, which checks for an error toast and a closed progress dialog.
 */
package com.fentavo.home.profile;

import static com.fentavo.home.profile.Forms.assertLoginRefused;
import static com.fentavo.home.profile.Forms.assertNothingSent;
import static com.fentavo.home.profile.Forms.error;
import static com.fentavo.home.profile.Forms.pick;
import static com.fentavo.home.profile.Forms.showsError;
import static com.fentavo.home.profile.Forms.text;
import static com.fentavo.home.profile.Forms.withoutLists;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;

import com.fentavo.AppTestBase;
import com.fentavo.R;
import com.fentavo.common.Const;
import com.fentavo.common.Shaved_shared_preferences;
import com.fentavo.home.profile.Activities.Edit_Profile_Activity;
import com.fentavo.startup.HomeActivity;
import com.fentavo.startup.StartUpActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

public class EditProfileTest extends AppTestBase {

    /** Opens Edit Profile from the Profile tab and waits for its pickers' lists. */
    private static Edit_Profile_Activity openEditProfile(HomeActivity home) throws Exception {
        // The Profile tab must be open first, because the Edit Profile link lives in it.
        click(home, R.id.img_profile);
        click(home, R.id.txt_edit_profile);
        Edit_Profile_Activity edit = follow(home, Edit_Profile_Activity.class);
        // The pickers can only be used once their lists are loaded, and the profession spinner
        // getting an adapter marks that point.
        waitFor("common data", () -> ((Spinner) edit.findViewById(R.id.sp_profession_list)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the state is shown 500 ms later
        return edit;
    }

    @Test
    public void editedProfileIsSentAndShownAgain() throws Exception {
        // A new account for each test, so edits made here touch no other test's user.
        String email = newUser();
        Edit_Profile_Activity edit = openEditProfile(login(email, DEMO_PASSWORD));
        // The country code picker starts at +1 before any edit.
        assertEquals("+1", text(edit, R.id.code));
        type(edit, R.id.ed_last_name, "Zed");
        // Each pick opens the field's popup list and taps the row with that label. pick sleeps a
        // second before every tap because the pickers ignore quick repeat taps.
        pick(edit, R.id.code, "+52");
        pick(edit, R.id.ed_country, "Mexico");
        pick(edit, R.id.ed_state, "Jalisco");
        pick(edit, R.id.ed_profession, "Nurse");
        click(edit, R.id.update_profile);
        // The screen finishes only after a successful update, so isFinishing marks the end of the
        // request.
        waitFor("update", edit::isFinishing);
        assertEquals("Profile updated successfully.", ShadowToast.getTextOfLatestToast());

        // Logged in again, the details come from the server.
        HomeActivity home = login(email, DEMO_PASSWORD);
        // A fresh login and a reopened screen mean every value below comes from the server, not
        // from the finished screen.
        Edit_Profile_Activity reopened = openEditProfile(home);
        // The Profile tab shows the first and last name together, so the new last name appears
        // there too.
        assertEquals("Ann Zed", text(home, R.id.txt_name));
        assertEquals("Zed", text(reopened, R.id.ed_last_name));
        assertEquals("+52", text(reopened, R.id.code));
        assertEquals("Mexico", text(reopened, R.id.ed_country));
        assertEquals("Jalisco", text(reopened, R.id.ed_state));
        assertEquals("Nurse", text(reopened, R.id.ed_profession));
    }

    @Test
    public void savedPlaceStaysWhenTheListsAreFetchedAgain() throws Exception {
        String email = newUser();
        Edit_Profile_Activity edit = openEditProfile(login(email, DEMO_PASSWORD));
        pick(edit, R.id.ed_country, "Mexico");
        pick(edit, R.id.ed_state, "Jalisco");
        click(edit, R.id.update_profile);
        waitFor("update", edit::isFinishing);

        // withoutLists empties the local country, state and other lists after Home fills them, so
        // the reopened screen has to fetch them again.
        Edit_Profile_Activity reopened = openEditProfile(withoutLists(login(email, DEMO_PASSWORD)));
        assertEquals("Mexico", text(reopened, R.id.ed_country));
        assertEquals("Jalisco", text(reopened, R.id.ed_state));
        click(reopened, R.id.update_profile);
        waitFor("update", reopened::isFinishing);
        Shaved_shared_preferences prefs = new Shaved_shared_preferences(reopened);
        // Saving again unchanged must keep the stored country and state ids. Joining them with a
        // space makes the assertion show both ids at once if either is lost.
        assertEquals("2 8", prefs.get_CountryId() + " " + prefs.get_StateId());
    }

    @Test
    public void failedRequestsCloseTheirDialogAndSaySo() throws Exception {
        // Emptying the lists first makes opening Edit Profile send a request that can be made to
        // fail.
        HomeActivity home = withoutLists(login(newUser(), DEMO_PASSWORD));
        click(home, R.id.img_profile);
        click(home, R.id.txt_edit_profile);
        // With an empty answer passed to proxied, the lists request fails while the screen opens.
        // The error toast and the closed dialog are checked inside showsError.
        proxied("", () -> showsError(() -> follow(home, Edit_Profile_Activity.class)));

        // Outside the proxy the lists load normally, so the screen opens for the update case.
        Edit_Profile_Activity edit = openEditProfile(home);
        proxied("", () -> showsError(() -> click(edit, R.id.update_profile)));
        // A failed update must leave the screen open so the edits are not lost.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void fieldMistakesShowTheirMessageAndSendNothing() throws Exception {
        // Each case fixes the earlier field before breaking the next, so only one mistake is
        // present at each tap.
        Edit_Profile_Activity edit = openEditProfile(login(newUser(), DEMO_PASSWORD));
        type(edit, R.id.ed_email, "");
        click(edit, R.id.update_profile);
        assertEquals("Please enter your email", error(edit, R.id.ed_email));
        assertNothingSent(edit);

        // An address without a dot in its domain counts as invalid, not as empty.
        type(edit, R.id.ed_email, "ann@example");
        click(edit, R.id.update_profile);
        assertEquals("Please enter a valid email", error(edit, R.id.ed_email));
        assertNothingSent(edit);

        type(edit, R.id.ed_email, "ann@example.com");
        type(edit, R.id.ed_first_name, "");
        click(edit, R.id.update_profile);
        assertEquals("Please enter a first name", error(edit, R.id.ed_first_name));
        assertNothingSent(edit);

        type(edit, R.id.ed_first_name, "Ann");
        // Five digits fail the ten-digit rule for mobile numbers.
        type(edit, R.id.ed_mobile, "41555");
        click(edit, R.id.update_profile);
        assertEquals("Please enter a valid 10 digit mobile number", error(edit, R.id.ed_mobile));
        assertNothingSent(edit);
    }

    @Test
    public void croppedPictureIsUploadedAndServed() throws Exception {
        Edit_Profile_Activity edit = openEditProfile(login(newUser(), DEMO_PASSWORD));
        Intent cropped = cropPicture(edit);
        Shaved_shared_preferences prefs = new Shaved_shared_preferences(edit);
        // The stored profile path is empty until the upload succeeds, so it is polled.
        waitFor("upload", () -> !prefs.get_Profile().isEmpty());
        assertEquals("Profile picture uploaded successfully.", ShadowToast.getTextOfLatestToast());
        // The file the cropper wrote must match byte for byte the image served at IMAGE_BASE_URL
        // plus the stored path.
        byte[] sent = Files.readAllBytes(Paths.get(CropImage.getActivityResult(cropped).getUri().getPath()));
        try (InputStream served = new URL(Const.IMAGE_BASE_URL + prefs.get_Profile()).openStream()) {
            assertArrayEquals(sent, served.readAllBytes());
        }

        // A second picture that can't be sent: an error shows and the saved picture stays.
        String saved = prefs.get_Profile();
        // With an empty answer passed to proxied, the second upload fails, and the path saved by
        // the first upload must not change.
        proxied("", () -> showsError(() -> cropPicture(edit)));
        assertEquals(saved, prefs.get_Profile());
    }

    /** Crops a picture from the device's gallery and hands it to Edit Profile; returns the cropper's result. */
    private static Intent cropPicture(Edit_Profile_Activity edit) throws Exception {
        click(edit, R.id.img_camera);
        // peek leaves the crop request queued, so follow can still open the cropper from it, while
        // its intent is kept for replying later.
        Intent cropRequest = shadowOf(edit).peekNextStartedActivityForResult().intent;
        CropImageActivity crop = follow(edit, CropImageActivity.class);

        // The user picks an image from the device's gallery.
        Intent pickRequest = shadowOf(crop).getNextStartedActivityForResult().intent;
        // The cropper asks for an image through ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pickRequest.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/images/gallery_1.png"));
        // The content URI is answered with the stub PNG's bytes, so the cropper reads a real image
        // from it.
        shadowOf(crop.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        shadowOf(crop).receiveResult(pickRequest, Activity.RESULT_OK, new Intent().setData(picked));
        // The cropper must accept the picked image and set RESULT_OK before its result is handed
        // on.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent cropped = shadowOf(crop).getResultIntent();

        // Replying to the crop request hands the cropped image to Edit Profile. The upload starts
        // from there.
        shadowOf(edit).receiveResult(cropRequest, Activity.RESULT_OK, cropped);
        return cropped;
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() throws Exception {
        String email = newUser();
        Edit_Profile_Activity edit = openEditProfile(login(email, DEMO_PASSWORD));
        // A deletion that the server answers with an HTTP error leaves the account and the screen.
        proxied(answer("500 Server Error", "Server error"), () -> {
            // Deletion asks for confirmation first, so the Yes button in the latest dialog is
            // pressed.
            click(edit, R.id.btn_delete);
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick());
            // An HTTP error must produce this refusal toast, and the screen stays open.
            waitFor("refusal", () -> "not get data".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(edit.isFinishing());

        click(edit, R.id.btn_delete);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick());
        waitFor("deletion", () -> "Account deleted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // Moves the clock a second so the step that runs after the deletion toast can start
        // StartUpActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        follow(edit, StartUpActivity.class);
        assertTrue(edit.isFinishing());
        // After deletion, logging in with the same details must be refused.
        assertLoginRefused(email, DEMO_PASSWORD);
    }
}
