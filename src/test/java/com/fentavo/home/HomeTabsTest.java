/*
 * Tests the home screen's footer and the guest Favourites message, using Robolectric. The footer
 * test logs in through home(), which sets the device's location and waits for the Search tab's
 * data. It then taps each footer icon in turn and checks the result with assertTab: the container
 * must hold the matching fragment in a resumed state, and only the chosen icon may show its
 * selected drawable. The guest test opens SkipHomeActivity without logging in. It checks that the
 * clickable, colour and underline spans on the Favourites message all cover the same link text.
 */
package com.fentavo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavo.R;
import com.fentavo.home.favorite.FavoriteFragment;
import com.fentavo.home.profile.ProfileFragment;
import com.fentavo.home.search.SearchFragment;
import com.fentavo.startup.HomeActivity;
import com.fentavo.startup.SkipHomeActivity;

import org.junit.Test;

public class HomeTabsTest extends HomeTestBase {

    @Test
    public void footerSwitchesTabs() throws Exception {
        HomeActivity home = home();
        // Search is the starting tab, so only its icon uses the selected drawable. The other three
        // show their plain footer drawables.
        assertTab(home, SearchFragment.class, R.drawable.search, R.drawable.footer_fav, R.drawable.home_user, R.drawable.footer_categorey);
        click(home, R.id.img_fav);
        assertTab(home, FavoriteFragment.class, R.drawable.footer_search, R.drawable.fav_selected, R.drawable.home_user, R.drawable.footer_categorey);
        assertEquals("Favorites", text(home, R.id.txt_heading));
        click(home, R.id.img_profile);
        assertTab(home, ProfileFragment.class, R.drawable.footer_search, R.drawable.footer_fav, R.drawable.profile_selected, R.drawable.footer_categorey);
        click(home, R.id.img_category);
        assertTab(home, Category_Fragment.class, R.drawable.footer_search, R.drawable.footer_fav, R.drawable.home_user, R.drawable.categorey_footer);
        // Coming back to Search restores the starting icon set, which shows that every icon
        // switched earlier was reset.
        click(home, R.id.img_search);
        assertTab(home, SearchFragment.class, R.drawable.search, R.drawable.footer_fav, R.drawable.home_user, R.drawable.footer_categorey);
    }

    @Test
    public void guestFavoritesLinkIsExactlySignUpLogin() throws Exception {
        // A guest reaches Home without an account, so the Favourites tab shows a message instead
        // of a list.
        SkipHomeActivity guest = launch(SkipHomeActivity.class);
        click(guest, R.id.img_fav);
        Spanned text = (Spanned) ((TextView) guest.findViewById(R.id.txt_msg)).getText();
        for (Class<?> kind : new Class<?>[]{ClickableSpan.class, ForegroundColorSpan.class, UnderlineSpan.class}) {
            // Only the first span of each kind is checked. If a kind is missing, indexing [0]
            // throws and the test fails.
            Object span = text.getSpans(0, text.length(), kind)[0];
            assertEquals("Sign Up/Login", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
    }

    /** The container shows the tab; the footer icons are, in order, search, favourites, profile, category. */
    private static void assertTab(HomeActivity home, Class<? extends Fragment> tab, int... icons) {
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The failure message is the class of the fragment actually shown. Being attached is not
        // enough: the fragment must also be resumed.
        assertTrue(shown.getClass().getSimpleName(), tab.isInstance(shown) && shown.isResumed());
        int[] ids = {R.id.img_search, R.id.img_fav, R.id.img_profile, R.id.img_category};
        for (int i = 0; i < ids.length; i++) {
            // getCreatedFromResId gives the resource the drawable was built from. The expected
            // icons are read by the same index as ids, so callers must pass exactly four resource
            // ids in footer order.
            assertEquals("icon " + i, icons[i], shadowOf(((ImageView) home.findViewById(ids[i])).getDrawable()).getCreatedFromResId());
        }
    }
}
