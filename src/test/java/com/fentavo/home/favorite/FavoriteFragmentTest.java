/*
 * Tests the Favourites tab end to end. A new user marks a community on its detail screen, finds it
 * listed, opens it and goes back. The user then sees failed removals leave it in place and a
 * confirmed removal reload Home on an empty list. Other tests check that a stalled favourites
 * request ends with an error, and that Fav_list_Adapter rebinding a recycled row keeps nothing
 * from the previous item. row() lays the RecyclerView out so that its view holders exist. remove()
 * taps remove, confirms the dialog and waits for the toast.
 */
package com.fentavo.home.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentavo.Adapter.Fav_list_Adapter;
import com.fentavo.AppTestBase;
import com.fentavo.R;
import com.fentavo.Setter_Getter.Fav_Community_list;
import com.fentavo.home.search.activities.DetailFavourite;
import com.fentavo.startup.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

public class FavoriteFragmentTest extends AppTestBase {

    @Test
    public void favouritesTabListsOpensAndRemoves() throws Exception {
        // A fresh account from newUser, so the one community marked below is the single favourite
        // the list is expected to hold.
        HomeActivity home = login(newUser(), DEMO_PASSWORD);
        // The user has marked one community a favourite on its detail screen.
        Intent detailOf3 = new Intent(RuntimeEnvironment.getApplication(), DetailFavourite.class).putExtra("CID", "3");
        DetailFavourite marking = launch(DetailFavourite.class, detailOf3);
        // Waits for the detail to show its community name before tapping the favourite icon, so
        // the tap acts on a loaded community.
        waitFor("detail", () -> text(marking, R.id.txt_cuminity_name).equals("Oakland Family Shelter"));
        click(marking, R.id.img_fav);
        // The expected toast ends with a space, and equals needs it exactly.
        waitFor("added", () -> "Community Added to Favorite List ".equals(ShadowToast.getTextOfLatestToast()));

        click(home, R.id.img_fav);
        RecyclerView list = home.findViewById(R.id.rcv_favorite);
        // The adapter is only set once the favourites request has been answered, so the list
        // cannot be read before this.
        waitFor("favourites", () -> list.getAdapter() != null);
        assertEquals("Favorites", text(home, R.id.txt_heading));
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list);
        assertEquals("Oakland Family Shelter", ((TextView) row.findViewById(R.id.txt_community_name)).getText().toString());

        // A tap opens the detail; its back returns to the Favorites tab underneath.
        assertTrue(row.findViewById(R.id.detail_).performClick());
        DetailFavourite detail = follow(home, DetailFavourite.class);
        // The row passes the community id it was built from, so the detail opened from the list is
        // the one marked earlier.
        assertEquals("3", detail.getIntent().getStringExtra("CID"));
        click(detail, R.id.img_back);
        assertTrue(detail.isFinishing());
        // Drains every activity the detail started. Back must only finish the detail, and must not
        // start a new HomeActivity on top.
        for (Intent next; (next = shadowOf(detail).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains("HomeActivity"));
        }
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FavoriteFragment);

        // A removal the server fails, or answers without JSON, says so; the favourite stays.
        proxied(answer("500 Server Error", ""), () -> remove(list, "Error"));
        // A 200 answer whose body is not JSON must also count as a failure. Its toast starts with
        // "Error Value Saved".
        proxied(answer("200 OK", "Saved"), () -> remove(list, "Error Value Saved"));
        // Neither failed removal started an activity, so Home was not reloaded and the favourite
        // stays listed.
        assertNull(shadowOf(home).peekNextStartedActivity());

        // Remove, confirmed in the dialog: the reloaded Favorites tab no longer lists it.
        assertTrue(row(list).findViewById(R.id.ll_mark_fav).performClick());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick());
        waitFor("removal", () -> "Community Removed from Favourite List".equals(ShadowToast.getTextOfLatestToast()));
        // A successful removal starts a new HomeActivity. Later checks use that one, not the old
        // home.
        HomeActivity reloaded = follow(home, HomeActivity.class);
        assertEquals("Favorites", text(reloaded, R.id.txt_heading));
        // The reloaded tab loads asynchronously, so the empty layout is awaited. Once it shows,
        // the list must be hidden.
        waitFor("empty favourites", () -> reloaded.findViewById(R.id.ln_empty_fav).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reloaded.findViewById(R.id.rcv_favorite).getVisibility());
    }

    @Test
    public void stalledFavouritesRequestEnds() throws Exception {
        HomeActivity home = login(DEMO_EMAIL, DEMO_PASSWORD);
        // With a null answer passed to proxied, the favourites request stalls. The step only ends
        // once the progress dialog closes.
        proxied(null, () -> {
            click(home, R.id.img_fav);
            waitFor("the request to end", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
        // After the dialog closes, the latest toast must report an error.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
    }

    @Test
    public void recycledRowShowsOnlyItsOwnNumbersRatingAndLogo() throws Exception {
        HomeActivity home = login(DEMO_EMAIL, DEMO_PASSWORD);
        // Opening the tab first makes rcv_favorite exist, so it can serve as the parent for the
        // holder created below.
        click(home, R.id.img_fav);
        ArrayList<Fav_Community_list> two = new ArrayList<>();
        // The first item fills every field. The second item has only a mobile number, so any value
        // left over from the first would show when the row is rebound.
        for (String[] c : new String[][]{{"4155550101", "4155550102", "4", "logo_1.png"}, {"4155550103", "", "", ""}}) {
            Fav_Community_list item = new Fav_Community_list();
            item.setMobileNumber(c[0]);
            item.setLandlineTollFeeNo(c[1]);
            item.setRating(c[2]);
            item.setLogoPath(c[3]);
            two.add(item);
        }
        Fav_list_Adapter adapter = new Fav_list_Adapter(two, home);
        Fav_list_Adapter.MyViewHolder holder = adapter.onCreateViewHolder(home.findViewById(R.id.rcv_favorite), 0);
        View row = holder.itemView;
        // The row is measured 1080 wide with unconstrained height, then laid out at that size, so
        // its views have real bounds before binding.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        adapter.onBindViewHolder(holder, 0);
        ImageView logo = row.findViewById(R.id.img_community);
        // The logo starts as the humanity_logo placeholder. The wait ends once Picasso has put the
        // loaded logo in its place.
        waitFor("logo", () -> {
            // Picasso hands its loads over in timed batches, so the clock must move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.humanity_logo;
        });

        // Rebinding the same holder to the second item imitates RecyclerView recycling a row.
        adapter.onBindViewHolder(holder, 1);
        // Each field must fall back for the empty values: the landline row hides, the rating and
        // its count are zero, and the placeholder logo returns.
        assertEquals(View.GONE, row.findViewById(R.id.land_ln).getVisibility());
        assertEquals(0f, ((RatingBar) row.findViewById(R.id.ratebar_fav)).getRating(), 0f);
        assertEquals("0", ((TextView) row.findViewById(R.id.rate_count)).getText().toString());
        assertEquals(R.drawable.humanity_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    /** Taps remove on the first row, confirms, and waits for a toast starting so. */
    private static void remove(RecyclerView list, String toast) throws Exception {
        assertTrue(row(list).findViewById(R.id.ll_mark_fav).performClick());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick());
        // String.valueOf turns a missing toast into "null", so startsWith keeps polling instead of
        // throwing.
        waitFor(toast, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(toast));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list's first row, laid out as the screen shows it. */
    private static View row(RecyclerView list) {
        // Measuring and laying out at an exact 1080x1920 makes the RecyclerView create its
        // holders. Without this, findViewHolderForAdapterPosition(0) would find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
